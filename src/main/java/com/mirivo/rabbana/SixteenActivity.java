/*
 * Presents another supplication with its Arabic text, transliteration and translation, plus its
 * audio clip and a seek bar kept in step with playback. initialize looks up the views and attaches
 * the seek bar and play/pause listeners; initializeLogic then creates the MediaPlayer, fills in
 * the texts and schedules the first progress task on the shared Timer. Lifecycle methods drive the
 * same player: onStart begins looping playback, onStop pauses, onBackPressed pauses and disables
 * looping before finish, and onDestroy passes the timer and player to
 * SketchwareUtil.releaseAfterUpdates.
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

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SixteenActivity extends Activity {
	
	/**
	 * Single background thread for all progress tasks; their view updates are posted with
	 * runOnUiThread because they run off the main thread.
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
	 * Holds the scheduled progress task so it can be cancelled when playback resumes from the
	 * button.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sixteen);
		initialize(_savedInstanceState);
		// Order matters: initializeLogic uses view fields that initialize assigns.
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
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				final int _progressValue = progress;
				// Progress is in milliseconds because the maximum is the clip duration. For 61000
				// ms: 61000 / 60000 = 1 and 61000 / 1000 % 60 = 1, giving 1:01; it runs for timer
				// updates and drags alike.
				progresstime.setText(String.valueOf((long)(_progressValue / (60 * 1000))).concat(":".concat(new java.text.DecimalFormat("00").format(_progressValue / (1000)% 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			// The player seeks once, when the finger lifts, not on every step of the drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null){
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Needs mediaPlayer and timer from initializeLogic. After a pause the old task
				// still runs and keeps writing the unchanged position.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A TimerTask cannot be rescheduled once cancelled, hence the new instance.
					timer.cancel();
					// A fresh task replaces the cancelled one on each resume, on the same timer.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana16);
		// Draws an 8 px rounded ring: 90 px outer and inner corner radii with the inner rectangle
		// inset 8 px per side, tinted solid black by the SRC_IN filter.
		RectF rect = new RectF( (float) 8, (float) 8, (float) 8, (float) 8); float[] radius = new float[] {(float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90}; RoundRectShape round = new RoundRectShape(radius, rect, radius); ShapeDrawable sd = new ShapeDrawable(round); sd.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN); linearall.setBackground(sd);
		getActionBar().setTitle("Rabana 16");
		arabic.setText("رَبَّنَا فَاغْفِرْ لَنَا ذُنُوبَنَا وَكَفِّرْ عَنَّا سَيِّئَاتِنَا وَتَوَفَّنَا مَعَ الأبْرَارِ");
		translitration.setText("Rabbanā Fāghfir Lanā Dhunūbanā Wa Kaffir `Annā Sayyi'ātinā Wa Tawaffanā Ma`a Al-'Abrār");
		translation.setText("Our Lord! forgive us therefore our faults, and cover our evil deeds and make us die with the righteous.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// The duration in milliseconds as the maximum makes progress, getCurrentPosition and
		// seekTo share one scale.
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
		// Starts after 10 ms and repeats every 10 ms until cancelled.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Total length in m:ss; for 9500 ms: 9500 / 1000 / 60 = 0 and 9500 / 1000 % 60 = 9, shown
		// as 0:09.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new java.text.DecimalFormat("00").format(mediaPlayer.getDuration() / (1000)% 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Called after onCreate and on each return to the foreground, so playback restarts in a
		// loop and the icon switches to the pause image.
		mediaPlayer.setLooping(true); mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed()
	{
		// Stops playback and looping, then finishes directly in place of the default back
		// behaviour.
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
		// Teardown of the timer and player is delegated to the helper, after the superclass call.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	@Deprecated
	public int getLocationX(View _v) {
		// The position is measured in window coordinates.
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
		// Scales a dp value to pixels with the display's density.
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
