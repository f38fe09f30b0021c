/*
 * Plays the raw clip rabbana37 on a loop and shows its Arabic text, transliteration and English
 * translation above a seek bar with elapsed and total times. onCreate binds the views, then
 * initializeLogic creates the MediaPlayer, sizes the seek bar to the clip length in milliseconds
 * and schedules a 10 ms task that copies the playback position into the bar. Each progress change
 * then rewrites the elapsed-time label. The player, the shared Timer and the current TimerTask are
 * fields used by the listeners and lifecycle methods, so initializeLogic must run before onStart,
 * the play button or onDestroy touch the player.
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

public class T37Activity extends Activity {
	
	/**
	 * A single background thread runs every seek-bar refresh task; the same Timer is kept for the
	 * activity's whole life and receives each replacement task.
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
	 * Holds only the most recently scheduled refresh task, which is the one the play button
	 * cancels.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.t37);
		// The order matters: initializeLogic writes into views that initialize has just bound.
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
				// Formats milliseconds as minutes:seconds with two-digit seconds. For 125000 ms,
				// 125000/60000 gives 2 and 125000/1000%60 gives 5, shown as 2:05. It fires for
				// timer updates as well as user drags.
				progresstime.setText(String.valueOf(_progressValue/60000).concat(":".concat(new DecimalFormat("00").format(_progressValue/1000%60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// Seeks only when the finger lifts, not on every drag step. The bar's range is
					// the clip length in ms, so the progress value is directly a playback
					// position.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The button image follows the new state: pla after pausing, pas after starting.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// Each resume cancels the earlier refresh task and schedules a new one on the
					// shared timer.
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
		// Every later use of the player in the listeners and lifecycle methods depends on this
		// assignment having run in onCreate.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana37);
		// An inset of 8 on every side, with outer and inner radii of 90, makes the shape a rounded
		// frame 8 px thick around a hollow centre. The SRC_IN color filter paints that frame
		// black.
		RectF rect = new RectF(8, 8, 8, 8);
		float[] radii = {
			90f,
			90f,
			90f,
			90f,
			90f,
			90f,
			90f,
			90f,
		};
		RoundRectShape shape = new RoundRectShape(radii, rect, radii);
		ShapeDrawable background = new ShapeDrawable(shape);
		background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(background);
		getActionBar().setTitle("Rabana 37");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u064e\u0646\u064e\u0627 \u0648\u064e\u0644\u0650\u0625\u0650\u062e\u0652\u0648\u064e\u0627\u0646\u0650\u0646\u064e\u0627 \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e \u0633\u064e\u0628\u064e\u0642\u064f\u0648\u0646\u064e\u0627 \u0628\u0650\u0627\u0644\u0652\u0625\u0650\u064a\u0645\u064e\u0627\u0646\u0650 \u0648\u064e\u0644\u064e\u0627 \u062a\u064e\u062c\u0652\u0639\u064e\u0644\u0652 \u0641\u0650\u064a \u0642\u064f\u0644\u064f\u0648\u0628\u0650\u0646\u064e\u0627 \u063a\u0650\u0644\u0651\u0627\u064b \u0644\u0651\u0650\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e \u0622\u0645\u064e\u0646\u064f\u0648\u0627 \u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u0631\u064e\u0624\u064f\u0648\u0641\u064c \u0631\u0651\u064e\u062d\u0650\u064a\u0645\u064c");
		translitration.setText("Rabban\u0101 Aghfir Lan\u0101 Wa Li'akhw\u0101nin\u0101 Al-Ladh\u012bna Sabaq\u016bn\u0101 Bil-'\u012am\u0101ni Wa L\u0101 Taj`al F\u012b Qul\u016bbin\u0101 Ghill\u0101an Lilladh\u012bna '\u0100man\u016b Rabban\u0101 'Innaka Ra'\u016bfun Ra\u0125\u012bm");
		translation.setText("Our Lord! forgive us and those of our brethren who had precedence of us in faith, and do not allow any spite to remain in our hearts towards those who believe, our Lord! surely Thou art Kind, Merciful.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// The range equals the clip duration in milliseconds, so getCurrentPosition values fit the
		// bar without scaling.
		seekbar1.setMax(mediaPlayer.getDuration());
		// Keeps the seek bar in step with the playback position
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
		// Starts after 10 ms and repeats every 10 ms. runOnUiThread is needed because the task
		// runs on the Timer's own thread, and views may only change on the UI thread.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Uses the same minutes:seconds layout as the elapsed label. A 95000 ms clip gives
		// 95000/1000/60 = 1 and 95000/1000%60 = 35, shown as 1:35.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration()/1000/60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration()/1000%60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart follows onCreate and also runs on each return after onStop, so looping playback
		// resumes whenever the screen becomes visible again.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Stops looping and finishes the activity directly instead of calling the superclass
		// method.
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
		// Hands the shared timer and the player to SketchwareUtil once the activity is destroyed.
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
		// Both bounds are inclusive. For min 1 and max 6, nextInt(6) yields 0 to 5, and adding 1
		// gives 1 to 6. Random.nextInt throws IllegalArgumentException when max is below min,
		// because the bound is then zero or less.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Entries whose value is false are skipped, so only positions still checked are returned,
		// each widened to a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels for the current display density; 16 at density 2.0 yields 32.0.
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
