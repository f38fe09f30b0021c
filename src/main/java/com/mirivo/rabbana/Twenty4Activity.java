/*
 * Plays a bundled audio resource on a loop and shows three fixed texts in the arabic,
 * translitration and translation views, with a seek bar, elapsed and total time labels and a
 * play/pause button. onCreate binds the views in initialize, then initializeLogic creates the
 * MediaPlayer, sets the bar maximum to the clip duration in milliseconds, and schedules a
 * TimerTask on the shared Timer that copies the player position into the bar every 10 ms. The bar
 * listener turns each progress value into the elapsed label, and releasing the thumb seeks the
 * player. onStart starts playback, while onStop and the back key pause it.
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

public class Twenty4Activity extends Activity {
	
	/**
	 * The task now scheduled on _timer; the play branch of the button cancels it before replacing
	 * it, so only the newest task copies the position.
	 */
	private TimerTask timer;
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
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, since findViewById looks up views in it;
		// initializeLogic then uses those views and creates the player that onStart needs.
		setContentView(R.layout.twenty4);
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
					// Progress is in milliseconds because the maximum is the clip duration, so
					// 75500 gives 75500 / 60000 = 1 minute and 75500 / 1000 % 60 = 15 seconds,
					// shown as "1:15". This runs for timer updates as well as drags, so the label
					// follows playback.
					progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format((long)(_progressValue / 1000) % 60))));
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
				}
				
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					if (mediaPlayer!= null){
						// Seeking waits for the thumb's release, so during a drag only the label
						// moves.
						mediaPlayer.seekTo(seekbar1.getProgress());
					}
				}
			});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The button toggles on the player's own state, showing pla after a pause and
					// pas after a resume.
					if (mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						play_pause.setImageResource(R.drawable.pla);
					}
					else {
						mediaPlayer.start();
						play_pause.setImageResource(R.drawable.pas);
						timer.cancel();
						// Each resume cancels the earlier task and schedules another on the same
						// Timer, so one task updates the bar every 10 ms.
						timer = new TimerTask() {
								@Override
								public void run() {
									// A TimerTask runs on the Timer's background thread, so the
									// bar update is posted to the UI thread.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana24);
		// The same eight radii give 90-pixel corners to the outer and inner edges; the 8-pixel
		// inset on each side leaves a ring, and SRC_IN tints every drawn pixel opaque black.
		float[] radii = new float[]{90,90,90,90,90,90,90,90};
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, new RectF(8, 8, 8, 8), radii));
		background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(background);
		getActionBar().setTitle("Rabana 24");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0644\u0627\u064e \u062a\u064e\u062c\u0652\u0639\u064e\u0644\u0652\u0646\u064e\u0627 \u0641\u0650\u062a\u0652\u0646\u064e\u0629\u064b \u0644\u0651\u0650\u0644\u0652\u0642\u064e\u0648\u0652\u0645\u0650 \u0627\u0644\u0638\u0651\u064e\u0627\u0644\u0650\u0645\u0650\u064a\u0646\u064e \u0648\u064e\u0646\u064e\u062c\u0651\u0650\u0646\u064e\u0627 \u0628\u0650\u0631\u064e\u062d\u0652\u0645\u064e\u062a\u0650\u0643\u064e \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0642\u064e\u0648\u0652\u0645\u0650 \u0627\u0644\u0652\u0643\u064e\u0627\u0641\u0650\u0631\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 L\u0101 Taj`aln\u0101 Fitnatan Lilqawmi A\u017e-\u017d\u0101lim\u012bna Wa Najjin\u0101 Bira\u0125matika Mina Al-Qawmi Al-K\u0101fir\u012bn");
		translation.setText("O our Lord! make us not subject to the persecution of the unjust people: And do Thou deliver us by Thy mercy from the unbelieving people.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// With the maximum equal to the duration in milliseconds, setting progress to
		// getCurrentPosition puts the thumb in proportion to playback.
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
		// A duration of 125000 ms gives 125000 / 1000 / 60 = 2 and 125 % 60 = 5, shown as "2:05"
		// through the "00" pattern.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Looping is set on each start so the clip repeats until the back key clears it; the pas
		// image matches the playing state.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Pausing and clearing the loop before finish stops the sound at once, ahead of onStop and
		// onDestroy.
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
		// The shared Timer and the player go to the releaseAfterUpdates helper after the
		// superclass teardown.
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
		// Both bounds are inclusive: min 3 and max 5 give nextInt(3), which is 0 to 2, plus 3, so
		// 3 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose flag is true are kept, each key turned into a double, in the
		// array's key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx)) 
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels by screen density; at density 2.0 an input of 10 returns 20.0.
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
