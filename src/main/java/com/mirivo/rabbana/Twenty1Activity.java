/*
 * Shows a screen with Arabic text in a bundled font, a transliteration, an English translation, a
 * banner ad and a player for one raw audio clip. onCreate binds the views and listeners first.
 * initializeLogic then creates the MediaPlayer, sizes the seek bar to the clip length in
 * milliseconds and schedules a task on the shared Timer that copies the playback position into the
 * bar every 10 ms. Each bar change rewrites the elapsed-time label, and releasing the thumb seeks
 * the player. onStart starts looping playback, onStop pauses it, back stops looping and finishes,
 * and onDestroy hands the Timer and player to a helper.
 */
package com.mirivo.rabbana;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Twenty1Activity extends Activity {
	
	/**
	 * One Timer thread runs every progress task for the life of the screen; tasks on it are
	 * cancelled and replaced, but the Timer itself is only passed on in onDestroy.
	 */
	private Timer _timer = new Timer();
	
	private ScrollView vscroll1;
	private LinearLayout linearall;
	private TextView textview1;
	private TextView arabic;
	private TextView translitration;
	private TextView translation;
	private LinearLayout linear3;
	private SeekBar seekbar1;
	private LinearLayout linear2;
	private TextView progresstime;
	private LinearLayout linear5;
	private ImageView play_pause;
	private LinearLayout linear6;
	private TextView fulltime;
	private AdView adview1;
	
	/**
	 * Holds the task currently scheduled on _timer, so the play branch of the button can cancel it
	 * before scheduling its replacement.
	 */
	private TimerTask timer;
	/**
	 * Assigned in initializeLogic; the listeners set up in initialize read it only when a user
	 * event fires, after onCreate has finished.
	 */
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.twenty1);
		// Must follow initialize, because initializeLogic uses the view fields it fills, such as
		// seekbar1, linearall and fulltime.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linearall = (LinearLayout) findViewById(R.id.linearall);
		textview1 = (TextView) findViewById(R.id.textview1);
		arabic = (TextView) findViewById(R.id.arabic);
		translitration = (TextView) findViewById(R.id.translitration);
		translation = (TextView) findViewById(R.id.translation);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		progresstime = (TextView) findViewById(R.id.progresstime);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		play_pause = (ImageView) findViewById(R.id.play_pause);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		fulltime = (TextView) findViewById(R.id.fulltime);
		adview1 = (AdView) findViewById(R.id.adview1);
		
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progress, boolean _fromUser) {
				final int _progressValue = _progress;
				// Progress is in milliseconds and is shown as m:ss; for 75500 the minutes are
				// 75500 / 60000 = 1 and the seconds (75500 / 1000) % 60 = 15, giving 1:15, and
				// DecimalFormat pads 9 seconds to 09.
				progresstime.setText(String.valueOf((long)(_progressValue / (1000 * 60))).concat(":".concat((new DecimalFormat("00")).format((_progressValue / 1000) % 60))));
			}
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				// Seeking happens only when the thumb is released, and the progress value is
				// already in milliseconds, so it goes straight to seekTo.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The toggle reads the player's own state, so the icon follows whether audio is
				// really playing.
				if (mediaPlayer.isPlaying()) {
					// Pausing leaves the current progress task running; it keeps writing the
					// unchanged position into the bar.
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// Each resume cancels the earlier TimerTask and schedules another on the same
					// Timer, so one task updates the bar.
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seekbar1.setProgress(mediaPlayer.getCurrentPosition());
								}
							});
						}
					};
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// The clip's duration, read further down, sets both the bar range and the total-time
		// label.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana21);
		// An inset of 8 on every side with 90-pixel outer and inner corner radii makes
		// RoundRectShape draw only a ring 8 pixels thick, and the SRC_IN filter paints it opaque
		// black, giving linearall a rounded black frame.
		RectF rr = new RectF(8, 8, 8, 8);
		float[] r = new float[] {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape rr1 = new RoundRectShape(r,rr,r);
		ShapeDrawable sd = new ShapeDrawable(rr1);
		sd.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(sd);
		getActionBar().setTitle("Rabana 21");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0644\u0627\u064e \u062a\u064e\u062c\u0652\u0639\u064e\u0644\u0652\u0646\u064e\u0627 \u0645\u064e\u0639\u064e \u0627\u0644\u0652\u0642\u064e\u0648\u0652\u0645\u0650 \u0627\u0644\u0638\u0651\u064e\u0627\u0644\u0650\u0645\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 L\u0101 Taj`aln\u0101 Ma`a Al-Qawmi A\u017e-\u017d\u0101lim\u012bn");
		translation.setText("Our Lord! place us not with the unjust");
		// Style 0 is Typeface.NORMAL; the font file is loaded from the app's assets folder.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// Using the duration in milliseconds as the maximum lets bar progress, player position and
		// seekTo share one unit.
		seekbar1.setMax(mediaPlayer.getDuration());
		// First progress task, scheduled below with a 10 ms delay and period; each run hops to the
		// UI thread because views may only be changed there.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						seekbar1.setProgress(mediaPlayer.getCurrentPosition());
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Same m:ss split as the progress label; a 125000 ms clip gives 125 seconds, so 2 minutes
		// and 5 seconds, shown as 2:05.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000) / 60).concat(":".concat((new DecimalFormat("00")).format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Unlike onStop, this path also clears the looping that onStart turned on.
		mediaPlayer.pause();mediaPlayer.setLooping(false);
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Each time the screen becomes visible, playback resumes from the current position and
		// repeats the clip, and the icon is set to the pause image to match.
		mediaPlayer.setLooping(true);mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Playback pauses while the screen is hidden; onStart starts it again on return.
		mediaPlayer.pause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the shared Timer and the player, together with this activity, to a helper once the
		// screen is destroyed.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, both in window coordinates.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for 1 and 6, nextInt(6) yields 0 to 5 and adding 1 gives 1 to
		// 6; a max below min makes the bound non-positive, which nextInt rejects with an
		// exception.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold entries whose value is false, so only keys mapped to true are
		// collected, each stored as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales dp by the screen density; 16 dp at density 2.0 gives 32.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Raw pixel width from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		// Raw pixel height from the current display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
