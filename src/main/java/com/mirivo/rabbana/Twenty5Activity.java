/*
 * Loops one bundled audio resource and fills the arabic, translitration and translation views with
 * fixed strings, adding a seek bar, elapsed and total time labels and a play/pause image. After
 * onCreate binds the views, initializeLogic builds the MediaPlayer, makes the bar maximum the
 * duration in milliseconds and starts a TimerTask on the one Timer that pushes the current
 * position into the bar every 10 ms. Progress changes rewrite the elapsed label, and letting go of
 * the thumb seeks the player. onStart begins playback, while onStop and the back key pause it.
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

public class Twenty5Activity extends Activity {
	
	/**
	 * Holds the task currently running on _timer, so a resume can cancel it before a new one is
	 * scheduled.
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
		// setContentView has to come first because initialize finds its views in this layout, and
		// initializeLogic relies on both those views and the order.
		setContentView(R.layout.twenty5);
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
					// The value is the player position in milliseconds: 61000 gives 61000 / 60000
					// = 1 and 61000 / 1000 % 60 = 1, shown as "1:01". Timer updates trigger it
					// too, so the label tracks playback without a drag.
					progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format((long)(_progressValue / 1000) % 60))));
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
				}
				
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					if (mediaPlayer!= null){
						// The player moves only when the thumb is released, not on every step of a
						// drag.
						mediaPlayer.seekTo(seekbar1.getProgress());
					}
				}
			});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The choice follows whether the player is playing, so the image and state
					// stay paired: pla when paused, pas when resumed.
					if (mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						play_pause.setImageResource(R.drawable.pla);
					}
					else {
						mediaPlayer.start();
						play_pause.setImageResource(R.drawable.pas);
						timer.cancel();
						// Every resume cancels the older task and adds another to the same Timer, so
						// repeated taps leave one update every 10 ms.
						timer = new TimerTask() {
								@Override
								public void run() {
									// The task body runs off the UI thread, so the SeekBar change
									// is posted back with runOnUiThread.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana25);
		// Outer and inner corners both use 90-pixel radii; with an 8-pixel inset on every side the
		// shape is a ring, drawn opaque black by the SRC_IN filter.
		float[] radii = new float[]{90,90,90,90,90,90,90,90};
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, new RectF(8, 8, 8, 8), radii));
		background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(background);
		getActionBar().setTitle("Rabana 25");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u062a\u064e\u0639\u0652\u0644\u064e\u0645\u064f \u0645\u064e\u0627 \u0646\u064f\u062e\u0652\u0641\u0650\u064a \u0648\u064e\u0645\u064e\u0627 \u0646\u064f\u0639\u0652\u0644\u0650\u0646\u064f \u0648\u064e\u0645\u064e\u0627 \u064a\u064e\u062e\u0652\u0641\u064e\u0649 \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0644\u0651\u0647\u0650 \u0645\u0650\u0646 \u0634\u064e\u064a\u0652\u0621\u064d \u0641\u064e\u064a \u0627\u0644\u0623\u064e\u0631\u0652\u0636\u0650 \u0648\u064e\u0644\u0627\u064e \u0641\u0650\u064a \u0627\u0644\u0633\u0651\u064e\u0645\u064e\u0627\u0621");
		translitration.setText("Rabban\u0101 'Innaka Ta`lamu M\u0101 Nukhf\u012b Wa M\u0101 Nu`linu Wa M\u0101 Yakhf\u00e1 `Al\u00e1 Al-Lahi Min Shay'in F\u012b Al-'Ar\u0111i Wa L\u0101 F\u012b As-Sam\u0101'");
		translation.setText("O our Lord! Surely Thou knowest what we hide and what we make public, and nothing in the earth nor any thing in heaven is hidden from Allah");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// Making the maximum the duration lets getCurrentPosition, also in milliseconds, be used
		// as progress directly.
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
		// For a duration of 59999 ms, 59999 / 1000 / 60 = 0 and 59 % 60 = 59, giving "0:59";
		// integer division drops the leftover milliseconds.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Looping is turned on at every start so the clip repeats until the back key turns it off,
		// and the image is set to pas for the playing state.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Sound stops here before finish, and looping is cleared first so the clip does not start
		// again.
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
		// After the superclass teardown, the Timer and the player are passed to the
		// releaseAfterUpdates helper.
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
		// Range is inclusive: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, so 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Walks the stored entries and keeps only those marked checked, adding each key as a
		// double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx)) 
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Scales dp by the display density; at 1.5, an input of 4 returns 6.0 pixels.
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
