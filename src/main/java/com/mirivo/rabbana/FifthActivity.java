/*
 * Presents one supplication as Arabic text, transliteration and translation, and plays its audio
 * clip on a loop with a seek bar and a play/pause toggle. Startup binds the views, creates the
 * player, sizes the seek bar to the clip length and schedules a Timer task that feeds the current
 * position to the seek bar every 10 ms. The seek bar listener turns each progress value into a
 * minute:second label and seeks the player when the thumb is released. onStart begins playback,
 * onStop and back press pause it, and onDestroy hands the timer and player to SketchwareUtil.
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

public class FifthActivity extends Activity {
	
	
	/**
	 * Shared Timer thread on which seek-bar update tasks are scheduled and cancelled.
	 */
	private Timer _timer = new Timer();
	
	private MediaPlayer mediaPlayer;
	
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
	 * Holds the task now scheduled on the Timer, so the play handler can cancel it before creating
	 * its successor.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Order matters: setContentView before the view lookups, and those lookups before
		// initializeLogic reads the fields.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fifth);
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
				// Progress is in milliseconds because the max is the duration; 61200 gives
				// 61200/60000 = 1 minute and (61200/1000) % 60 = 1 second, formatted "1:01".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat((":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60)))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// The player is moved only once the drag ends, so dragging does not seek on every
				// step.
				if (mediaPlayer != null) {
					
					mediaPlayer.seekTo(seekbar1.getProgress());
					
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing shows the pla icon; resuming shows the pas icon and restarts position
				// tracking.
				if (mediaPlayer.isPlaying()) {
					{
						
						mediaPlayer.pause();
					}
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					{
						
						mediaPlayer.start();
					}
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// Every resume replaces the running task with one that copies the position into the seek bar
					// every 10 ms.
					timer = new TimerTask() {
						@Override
						public void run() {
							// Timer tasks run off the UI thread, so setProgress is posted through
							// runOnUiThread.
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
		// Created first because the seek bar max and the total-time label both depend on its
		// duration.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana5);
		// The RectF values act as insets for RoundRectShape, producing an 8 px ring with corners
		// of radius 90 px.
		RectF rect = new RectF(8, 8, 8, 8); 
		float[] round_cnr = {90, 90, 90, 90, 90, 90, 90, 90}; 

		RoundRectShape rect_shape = new RoundRectShape(round_cnr,rect,round_cnr); 
		ShapeDrawable shape_drawable = new ShapeDrawable(rect_shape); 
		// SRC_IN tints every drawn pixel of the ring opaque black.
		shape_drawable.setColorFilter(Color.parseColor("#ff000000"), PorterDuff.Mode.SRC_IN); 
		linearall.setBackground(shape_drawable);
		getActionBar().setTitle("Rabana 5");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0644\u0627\u064e \u062a\u064f\u0624\u064e\u0627\u062e\u0650\u0630\u0652\u0646\u064e\u0627 \u0625\u0650\u0646 \u0646\u0651\u064e\u0633\u0650\u064a\u0646\u064e\u0627 \u0623\u064e\u0648\u0652 \u0623\u064e\u062e\u0652\u0637\u064e\u0623\u0652\u0646\u064e\u0627");
		translitration.setText("Rabbanā Lā Tu'uākhidhnā 'In Nasīnā 'Aw 'Akhţa'nā");
		translation.setText("Our Lord! do not punish us if we forget or make a mistake");
		// The style argument 0 means Typeface.NORMAL.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// With max set to the duration, seek bar progress and player position share one
		// millisecond scale.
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
		// 10 ms initial delay and 10 ms period.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Whole seconds of the duration split into minutes and two-digit seconds; 45000 ms becomes
		// "0:45".
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000) / 60).concat((":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60)))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Forwards to the superclass without handling any result.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on first start and again after onStop, so playback resumes whenever the screen
		// becomes visible.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		
		// Back press pauses, clears looping and finishes without calling the superclass.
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
		// Timer and player are passed to SketchwareUtil once the superclass teardown has run.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Slot 0 receives the x coordinate and slot 1 the y coordinate within the window.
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
		// Returns a value from min to max inclusive; min 1 and max 6 draw nextInt(6) and add 1.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Only positions whose value is true are reported as checked.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Scales the input by the display density, so 16 at density 1.5 returns 24.0.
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
