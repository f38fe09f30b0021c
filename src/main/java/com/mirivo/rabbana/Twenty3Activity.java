/*
 * Shows a text in three forms and plays its audio clip in a loop, with a seek bar, elapsed and
 * total time labels, a play/pause button and a banner ad. initializeLogic builds the MediaPlayer
 * before anything reads it, sets the seek bar range to the clip duration in milliseconds and
 * starts a 10 ms TimerTask that moves the seek bar to the playback position on the UI thread. The
 * seek bar listener updates the elapsed label on every change and seeks the player when the thumb
 * is released. Lifecycle methods start playback in onStart, pause it in onStop and on back, and
 * pass the Timer and player to a static helper in onDestroy.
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

public class Twenty3Activity extends Activity {
	
	
	
	/**
	 * Single Timer thread shared by the initial progress task and every task the play button
	 * schedules later.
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
	 * Holds whichever progress task is scheduled now, so the play branch can cancel it before
	 * adding another.
	 */
	private TimerTask timer;
	/**
	 * Set in initializeLogic; everything after onCreate uses it without a null check, except the
	 * seek bar release handler.
	 */
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.twenty3);
		// initialize binds the views that initializeLogic then fills, so this order must hold.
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
				
				// Turns milliseconds into minutes:seconds; 61000 ms gives 61000 / 60000 = 1 and
				// 61000 / 1000 % 60 = 1, shown as "1:01". Programmatic setProgress calls from the
				// timer task also land here.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat((":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60)))));
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// Seeking waits for the end of the drag instead of following each progress
					// value.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The button decides from isPlaying itself, so the icon and action follow the
				// player's real state.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A cancelled or already scheduled TimerTask cannot be scheduled again, hence
					// the new instance below.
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
					// Starts after 10 ms and repeats every 10 ms at a fixed rate.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Created first because the range, timer task and duration label below all read from it.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana23);
		
		float r = 90;
		// An 8 px inset with inner radii equal to the 90 px outer radii cuts out the middle,
		// leaving a rounded frame that SRC_IN colours black.
		RectF  inset  = new  RectF ( 8 ,  8 ,  8 ,  8 );
		float [] radii = new float[] {r, r, r, r, r, r, r, r};
		RoundRectShape rr = new RoundRectShape(radii, inset , radii);
		ShapeDrawable background = new ShapeDrawable (rr);
		background.setColorFilter(Color. parseColor ("#FF000000"), PorterDuff.Mode. SRC_IN );
		linearall.setBackground(background);
		
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setTitle("Rabana 23");
		
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0623\u064e\u0641\u0652\u0631\u0650\u063a\u0652 \u0639\u064e\u0644\u064e\u064a\u0652\u0646\u064e\u0627 \u0635\u064e\u0628\u0652\u0631\u0627\u064b \u0648\u064e\u062a\u064e\u0648\u064e\u0641\u0651\u064e\u0646\u064e\u0627 \u0645\u064f\u0633\u0652\u0644\u0650\u0645\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 'Afrigh `Alayn\u0101 \u015eabr\u0101an Wa Tawaffan\u0101 Muslim\u012bn");
		translation.setText("Our Lord: Pour out upon us patience and cause us to die in submission.");
		// The second argument 0 selects Typeface.NORMAL for the font read from assets.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The range in milliseconds lets the thumb position be passed straight to seekTo.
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
		// Each run hops to the UI thread, since the Timer thread may not change views.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Duration shown as minutes:seconds; for 200000 ms, 200 seconds gives 200 / 60 = 3 and 200
		// % 60 = 20, so "3:20".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat((":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60)))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Pauses, clears looping and finishes the screen directly; the default back handling is
		// not called.
		mediaPlayer.pause();
		mediaPlayer.setLooping(false);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Also runs right after onCreate, so the clip starts looping as soon as the screen appears
		// and again on each return.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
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
		// Gives the activity, the shared Timer and the player to a static helper during
		// destruction.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast shown with the application context.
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
	public float getDip(int _input){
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
