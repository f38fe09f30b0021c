/*
 * Plays one looping audio recitation next to its Arabic text, transliteration and translation,
 * with a seek bar and a play/pause button. onCreate loads the layout, wires the listeners in
 * initialize, then runs initializeLogic. initializeLogic creates the MediaPlayer, frames the card,
 * loads a banner ad and schedules a TimerTask on the shared Timer that copies the player position
 * into the seek bar every 10 ms. The bar's range is the track length in milliseconds, so its
 * progress, the elapsed-time label and seekTo all use that unit. onStart starts looping playback,
 * onStop pauses it, and the back button pauses and finishes the screen.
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

public class T33Activity extends Activity {
	
	/**
	 * One Timer thread shared by every progress task this screen schedules; a task added by the
	 * play button replaces the running one.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Built in initializeLogic from the raw audio resource; the handlers below assume it is set,
	 * and onStart only runs after onCreate has created it.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The progress task now scheduled on _timer; the play branch cancels it before assigning a
	 * fresh one, because a cancelled TimerTask cannot be scheduled again.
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
		setContentView(R.layout.t33);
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
		
		// Progress values are milliseconds because initializeLogic sets the bar's max to the track
		// duration.
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				final int _progressValue = _param2;
				// Formats minutes:seconds with two-digit seconds: for 75500 ms, 75500 / 60000 = 1
				// and 75500 / 1000 % 60 = 15, giving 1:15. It also fires for timer updates, not
				// just drags, so the label follows playback.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// The player is repositioned only when the drag ends, not on every
					// intermediate progress step.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The toggle follows the player's real state, and the icon is swapped to match:
				// pla while paused, pas while playing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// Each resume cancels the running task and schedules a new 10 ms task on the
					// shared Timer, so one task updates the bar.
					timer = new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the Timer's own thread, but views may only be
							// changed on the UI thread, so the update is posted there.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana33);
		// Outer radii of 90 with an 8 px inset and the same inner radii draw a rounded ring 8 px
		// thick rather than a filled box; SRC_IN with opaque black paints that ring black.
		final RectF _inset = new RectF(8.0f, 8.0f, 8.0f, 8.0f);
		final float[] _radii = new float[]{90,90,90,90,90,90,90,90};
		final ShapeDrawable _background = new ShapeDrawable(new RoundRectShape(_radii, _inset, _radii));
		_background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(_background);
		getActionBar().setTitle("Rabana 33");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0647\u064e\u0628\u0652 \u0644\u064e\u0646\u064e\u0627 \u0645\u0650\u0646\u0652 \u0623\u064e\u0632\u0652\u0648\u064e\u0627\u062c\u0650\u0646\u064e\u0627 \u0648\u064e\u0630\u064f\u0631\u0651\u0650\u064a\u0651\u064e\u0627\u062a\u0650\u0646\u064e\u0627 \u0642\u064f\u0631\u0651\u064e\u0629\u064e \u0623\u064e\u0639\u0652\u064a\u064f\u0646\u064d \u0648\u064e\u0627\u062c\u0652\u0639\u064e\u0644\u0652\u0646\u064e\u0627 \u0644\u0650\u0644\u0652\u0645\u064f\u062a\u0651\u064e\u0642\u0650\u064a\u0646\u064e \u0625\u0650\u0645\u064e\u0627\u0645\u0627\u064b");
		translitration.setText("Rabban\u0101 Hab Lan\u0101 Min 'Azw\u0101jin\u0101 Wa Dhurr\u012by\u0101tin\u0101 Qurrata 'A`yunin Wa Aj`aln\u0101 Lilmuttaq\u012bna 'Im\u0101m\u0101");
		translation.setText("O our Lord! grant us in our wives and our offspring the joy of our eyes, and make us guides to those who guard (against evil).");
		// Only the Arabic text gets the bundled asset font; style 0 is Typeface.NORMAL.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The max has to equal the duration so getCurrentPosition values land directly on the bar.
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
		// The first update runs 10 ms after scheduling and then every 10 ms at fixed rate, so late
		// runs are caught up in quick succession.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Same minutes:seconds format as the progress label; a 125000 ms track shows 2:05.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart also runs when the screen returns after onStop, so playback resumes where onStop
		// paused it and the icon is reset to pas.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		// Looping is switched off and the screen is finished directly; super.onBackPressed is not
		// called.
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
		// The shared Timer and the player are handed to SketchwareUtil.releaseAfterUpdates after
		// the base class teardown.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// The result is relative to the window, not the whole screen.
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
		// Both bounds are inclusive: with 1 and 6, nextInt(6) yields 0 to 5, shifted to 1 to 6. A
		// max below min gives a non-positive bound, which nextInt rejects with
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can also hold positions whose value is false, so only checked ones are
		// kept, each stored as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
	    // Scales dp by the screen density; 16 at density 2.0 gives 32.0 pixels.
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
