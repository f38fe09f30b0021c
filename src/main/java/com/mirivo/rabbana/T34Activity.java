/*
 * Shows a single short supplication with its audio on a loop, a seek bar that follows playback and
 * a play/pause toggle. initialize binds the views and listeners; initializeLogic then builds the
 * MediaPlayer, sets the texts, frames the card and starts a 10 ms TimerTask on the shared Timer
 * that pushes the playback position into the bar from the UI thread. Bar progress is in
 * milliseconds, since its max is the track duration, and both time labels are derived from that
 * value. Lifecycle callbacks start looping on show, pause on hide, and pause then finish on back.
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

public class T34Activity extends Activity {
	
	/**
	 * One Timer thread is shared by all progress tasks; each play tap replaces the running one.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Created from the raw resource in initializeLogic; onStart, onStop and the click handler all
	 * use it without their own null check.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the current progress task so it can be cancelled; a cancelled TimerTask cannot be
	 * rescheduled, so resume always builds a new one.
	 */
	private TimerTask timer;
	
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

	@Override
	protected void onCreate(Bundle _savedInstanceState) {		
		super.onCreate(_savedInstanceState);		
		setContentView(R.layout.t34);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = findViewById(R.id.vscroll1);
		linearall = findViewById(R.id.linearall);
		textview1 = findViewById(R.id.textview1);
		arabic = findViewById(R.id.arabic);
		translitration = findViewById(R.id.translitration);
		translation = findViewById(R.id.translation);
		linear3 = findViewById(R.id.linear3);
		seekbar1 = findViewById(R.id.seekbar1);
		linear2 = findViewById(R.id.linear2);
		progresstime = findViewById(R.id.progresstime);
		linear5 = findViewById(R.id.linear5);
		play_pause = findViewById(R.id.play_pause);
		linear6 = findViewById(R.id.linear6);
		fulltime = findViewById(R.id.fulltime);
		adview1 = findViewById(R.id.adview1);
		
		// Bar progress is milliseconds, matching the duration used as its max.
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				final int _progressValue = _param2;
				// Minutes come from dividing by 60000 and seconds from the remaining whole
				// seconds, padded to two digits: 9000 ms gives 0 and 9, shown as 0:09.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// Seeking waits for the finger to lift, so dragging alone only moves the
					// label, not the audio.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Branches on the player's own state, and sets the icon to match it: pla when
				// paused, pas when playing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// The previous task is cancelled, so each resume leaves one 10 ms updater on
					// the shared Timer.
					timer = new TimerTask() {
						@Override
						public void run() {
							// The task fires on the Timer thread, so the view update is posted to
							// the UI thread.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana34);
		// Outer radii of 90 plus an 8 px inset with matching inner radii draw a rounded outline 8
		// px thick; SRC_IN with opaque black paints it black.
		final RectF _inset = new RectF(8.0f, 8.0f, 8.0f, 8.0f);
		final float[] _radii = new float[]{90,90,90,90,90,90,90,90};
		final ShapeDrawable _background = new ShapeDrawable(new RoundRectShape(_radii, _inset, _radii));
		_background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(_background);
		getActionBar().setTitle("Rabana 34");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0644\u064e\u063a\u064e\u0641\u064f\u0648\u0631\u064c \u0634\u064e\u0643\u064f\u0648\u0631\u064c");
		translitration.setText("Rabban\u0101 Laghaf\u016brun Shak\u016br");
		translation.setText("Our Lord is Forgiving, Multiplier of rewards");
		// The asset font is applied only to the Arabic text, in normal style (0).
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// Setting the max to the duration must come before any progress update so positions fit
		// the bar's range.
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
		// First run after 10 ms, then every 10 ms at fixed rate, with missed runs caught up
		// quickly.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Total length as minutes:seconds; a 65000 ms track gives 65 / 60 = 1 and 65 % 60 = 5,
		// shown as 1:05.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on first show and on every return after onStop, restarting looped playback from the
		// paused position and resetting the icon to pas.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		// Turns looping off and finishes the screen itself instead of calling super.onBackPressed.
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
		// The Timer and the player go to SketchwareUtil.releaseAfterUpdates once the base teardown
		// has run.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Position is measured within the window, not the screen.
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
		// Inclusive of both bounds: 3 and 5 give nextInt(3) + 3, so 3 to 5. If max is below min
		// the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Positions stored as false are skipped; each checked key is added as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
	    // Converts dp to pixels by display density, e.g. 10 at density 3.0 gives 30.0.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
