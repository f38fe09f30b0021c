/*
 * Displays one verse in Arabic, transliteration and English and plays its recorded audio from a
 * raw resource, with a seek bar, elapsed and total time labels, a play/pause button and a banner
 * ad. onCreate inflates the layout and wires views and listeners in initialize. initializeLogic
 * then builds the MediaPlayer and schedules a java.util.Timer task that every 10 ms copies the
 * player position onto the seek bar on the UI thread. The seek bar counts milliseconds, so its
 * progress drives both the elapsed-time label and seekTo. onStart begins looping playback, onStop
 * and the back key pause it, and onDestroy hands the timer and player to a helper.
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

public class EighteenActivity extends Activity {
	
	/**
	 * _timer is the one background thread shared by every progress task, while timer holds
	 * whichever task is currently scheduled so the play button can cancel it.
	 */
	private Timer _timer = new Timer();
	private TimerTask timer;
	
	private LinearLayout linearall;
	private ScrollView vscroll1;
	private TextView textview1;
	private LinearLayout linear2;
	private TextView arabic;
	private TextView translitration;
	private TextView translation;
	private LinearLayout linear3;
	private SeekBar seekbar1;
	private TextView progresstime;
	private TextView fulltime;
	private LinearLayout linear5;
	private ImageView play_pause;
	private LinearLayout linear6;
	private AdView adview1;
	
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.eighteen);
		// initialize must run first because initializeLogic writes into the views it binds.
		// mediaPlayer, which the listeners read when events arrive, is only assigned in
		// initializeLogic.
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
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The toggle relies on the player's own state rather than a flag. Resuming cancels
				// the current progress task and schedules a fresh one, because a cancelled
				// TimerTask cannot be scheduled on a Timer again.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana18);
		// An 8 px inset on every side, with inner radii equal to the outer ones, makes
		// RoundRectShape draw only the band between two rounded rectangles: an 8 px frame. The
		// eight 90 values are x/y radius pairs for the four corners.
		RectF rr = new RectF((float)8d, (float)8d, (float)8d, (float)8d);
		float[] rx = new float[] {
			 (float)90d , (float)90d , (float)90d , (float)90d , (float)90d , (float)90d , (float)90d , (float)90d 
		};
		RoundRectShape rr_s = new RoundRectShape(rx, rr, rx);
		ShapeDrawable rr_sd = new ShapeDrawable(rr_s);
		// SRC_IN with opaque black recolours every drawn pixel of the frame black.
		rr_sd.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(rr_sd);
		getActionBar().setTitle("Rabana 18");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0622\u0645\u064e\u0646\u0651\u064e\u0627 \u0641\u064e\u0627\u0643\u0652\u062a\u064f\u0628\u0652\u0646\u064e\u0627 \u0645\u064e\u0639\u064e \u0627\u0644\u0634\u0651\u064e\u0627\u0647\u0650\u062f\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 '\u0100mann\u0101 F\u0101ktubn\u0101 Ma`a Ash-Sh\u0101hid\u012bn");
		translation.setText("Our Lord! we believe, so write us down with the witnesses (of truth).");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// The seek bar max is the track length in milliseconds, so progress and player position
		// share one scale.
		seekbar1.setMax(mediaPlayer.getDuration());
		
			// The first progress task starts right after setup. A 10 ms delay and period give
			// about a hundred updates a second, each posted through runOnUiThread because Timer
			// runs tasks on its own thread.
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
			
		// Total time uses the same minute:second format: a 125000 ms track gives 125000/1000/60 =
		// 2 and 125 % 60 = 5, shown as 2:05.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onStart(){
		super.onStart();
		// This runs on first display and on every return to the foreground. It restarts looped
		// playback and sets the pause icon to match.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
		}
	@Override
	public void onBackPressed() {
		// The sound stops at once when back is pressed, before finish starts the teardown that
		// ends in onDestroy.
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
		// The Timer and MediaPlayer are passed to a helper here, and no other callback cancels the
		// timer or releases the player.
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
		// Both ends are inclusive: getRandom(3, 5) calls nextInt(3), which gives 0 to 2, then adds
		// 3, so the result is 3, 4 or 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent pixels to raw pixels using the current display metrics.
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
