/*
 * Plays one recorded supplication in a loop on a screen that shows its Arabic text in a bundled
 * font, a transliteration and an English translation above an ad banner. onCreate binds the views
 * and listeners in initialize, then initializeLogic creates the MediaPlayer, sets the seek bar's
 * maximum to the track length in milliseconds and schedules a task that copies the playback
 * position into the bar every 10 ms. The bar's change listener turns that position into an m:ss
 * label. The mediaPlayer and timer fields are shared by the listeners and lifecycle methods, which
 * rely on initializeLogic having created the player first.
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

public class FourtheenActivity extends Activity {
	
	/**
	 * One Timer thread runs the progress task for the life of the screen, and the play button
	 * schedules its replacement tasks on this same Timer.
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
	
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the currently scheduled progress task so the play branch can cancel it before
	 * scheduling a new one.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fourtheen);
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
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				final int _progressValue = _param2;
				// Progress is in milliseconds, so 125000 gives 125000 / 60000 = 2 minutes and
				// (125000 / 1000) % 60 = 5 seconds, padded by "00" to "2:05".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// The audio seeks only when the finger lifts, so dragging changes the label but
				// not playback until release.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Toggles on the player's own state, so the icon follows whatever playback is
				// actually doing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A cancelled TimerTask cannot be scheduled again, so a fresh task is built;
					// cancelling the old one first leaves a single task updating the bar.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// TimerTask.run executes on the Timer's background thread, and views
							// may only be changed on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seekbar1.setProgress(mediaPlayer.getCurrentPosition());
								}
							});
						}
					};
					// First run after 10 ms, then every 10 ms.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana14);
		// Insets of 8 on each side with matching inner radii give a rounded frame 8 px thick;
		// radii holds an x and y value for each of the four corners.
		RectF inset = new RectF(8, 8, 8, 8);
		float[] radii = {90,90,90,90,90,90,90,90};
		RoundRectShape shape = new RoundRectShape(radii,inset,radii);
		ShapeDrawable background = new ShapeDrawable(shape);
		// SRC_IN recolours every drawn pixel of the frame black.
		background.setColorFilter(Color.parseColor("#ff000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(background);
		getActionBar().setTitle("Rabana 14");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u0645\u064e\u0646 \u062a\u064f\u062f\u0652\u062e\u0650\u0644\u0650 \u0627\u0644\u0646\u0651\u064e\u0627\u0631\u064e \u0641\u064e\u0642\u064e\u062f\u0652 \u0623\u064e\u062e\u0652\u0632\u064e\u064a\u0652\u062a\u064e\u0647\u064f \u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u0644\u0638\u0651\u064e\u0627\u0644\u0650\u0645\u0650\u064a\u0646\u064e \u0645\u0650\u0646\u0652 \u0623\u064e\u0646\u0635\u064e\u0627\u0631\u064d");
		translitration.setText("Rabban\u0101 'Innaka Man Tudkhili An-N\u0101ra Faqad 'Akhzaytahu Wa M\u0101 Lil\u017e\u017e\u0101lim\u012bna Min 'An\u015f\u0101r");
		translation.setText("Our Lord! surely whomsoever Thou makest enter the fire, him Thou hast indeed brought to disgrace, and there shall be no helpers for the unjust");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// Making the maximum equal to the duration lets the bar's progress be the playback
		// position in milliseconds.
		seekbar1.setMax(mediaPlayer.getDuration());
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
		// A 95000 ms track gives 95000 / 1000 / 60 = 1 and 95 % 60 = 35, shown as "1:35".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on first display and on every return, so playback always resumes looping from
		// wherever it was paused.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		// Looping is turned off and finish ends the screen directly instead of calling the default
		// back handling.
		mediaPlayer.pause();
		mediaPlayer.setLooping(false);
		finish();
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
		// Hands the Timer and player to a helper once the screen is gone.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		// The bounds are inclusive: min 3 and max 5 gives nextInt(3) + 3, so 3, 4 or 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array may also hold positions mapped to false; only true ones are
			// returned, as doubles.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density, so 10 dp at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
