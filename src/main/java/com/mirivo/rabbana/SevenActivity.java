/*
 * Presents a single supplication: Arabic text, its transliteration and an English translation fill
 * three text views while a bundled audio clip plays through a MediaPlayer. initialize finds the
 * views and attaches the seek bar and play/pause listeners; initializeLogic then creates the
 * player, sets the seek bar maximum to the clip duration and schedules a fixed-rate TimerTask that
 * pushes the playback position into the seek bar on the UI thread. Every progress change redraws
 * an m:ss label, so the label tracks playback too. onStart begins looped playback, onStop and the
 * back button pause it, and onDestroy hands the timer and player to a helper.
 */
package com.mirivo.rabbana;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SevenActivity extends Activity {
	
	/**
	 * All progress tasks of this screen share this one Timer thread; because a TimerTask can be
	 * scheduled only once, a cancelled task is replaced rather than reused.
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
	 * Built once in initializeLogic and then used by the listeners, the timer tasks and the
	 * lifecycle methods below.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Keeps a reference to the scheduled progress task so the play branch can cancel it before
	 * scheduling a new one.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.seven);
		// initialize has to come first, since initializeLogic writes to views that it looks up.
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
				// Progress counts milliseconds because the maximum is the clip duration. Example:
				// 130000 gives 130000/1000/60 = 2 minutes and (130000/1000)%60 = 10 seconds, so
				// 2:10; the "00" pattern turns 7 seconds into 07.
				progresstime.setText(String.valueOf(((long)(_progressValue / 1000 / 60))).concat(":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// The audio jumps only when the finger lifts, so a drag updates the label
					// without seeking on every step; progress set by the timer never calls this
					// method.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The toggle asks the player whether it is playing rather than trusting the icon;
				// pla appears while paused and pas while playing.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}else{
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);		
				
					// A new task replaces the old one because an already scheduled TimerTask
					// cannot be scheduled again without IllegalStateException.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// The task body runs on the Timer's thread, so the seek bar update is
							// posted to the UI thread.
							SevenActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seekbar1.setProgress(mediaPlayer.getCurrentPosition());
								}
							});
						}
					};
					// Starts 10 ms from now and repeats every 10 ms.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana7);
		// All eight corner radii are 90 on both rectangles and the inner one is inset 8 pixels per
		// side, giving a rounded ring with an undrawn center.
		android.graphics.drawable.ShapeDrawable dra1 = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.RoundRectShape(new float[] { 90, 90, 90, 90, 90, 90, 90, 90 }, new android.graphics.RectF(8, 8, 8, 8), new float[] { 90, 90, 90, 90, 90, 90, 90, 90 }));
		// SRC_IN makes the ring opaque black.
		dra1.setColorFilter(Color.parseColor("#FF000000"), android.graphics.PorterDuff.Mode.SRC_IN);
		linearall.setBackground(dra1);
		getActionBar().setTitle("Rabana 7");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0648\u064e\u0644\u0627\u064e \u062a\u064f\u062d\u064e\u0645\u0651\u0650\u0644\u0652\u0646\u064e\u0627 \u0645\u064e\u0627 \u0644\u0627\u064e \u0637\u064e\u0627\u0642\u064e\u0629\u064e \u0644\u064e\u0646\u064e\u0627 \u0628\u0650\u0647\u0650 \u0648\u064e\u0627\u0639\u0652\u0641\u064f \u0639\u064e\u0646\u0651\u064e\u0627 \u0648\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u064e\u0646\u064e\u0627 \u0648\u064e\u0627\u0631\u0652\u062d\u064e\u0645\u0652\u0646\u064e\u0627 \u0623\u064e\u0646\u062a\u064e \u0645\u064e\u0648\u0652\u0644\u0627\u064e\u0646\u064e\u0627 \u0641\u064e\u0627\u0646\u0635\u064f\u0631\u0652\u0646\u064e\u0627 \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0652\u0642\u064e\u0648\u0652\u0645\u0650 \u0627\u0644\u0652\u0643\u064e\u0627\u0641\u0650\u0631\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 Wa L\u0101 Tu\u0125ammiln\u0101 M\u0101 L\u0101 \u0162\u0101qata Lan\u0101 Bihi Wa A`fu `Ann\u0101 Wa Aghfir Lan\u0101 Wa Ar\u0125amn\u0101 'Anta Mawl\u0101n\u0101 F\u0101n\u015furn\u0101 `Al\u00e1 Al-Qawmi Al-K\u0101fir\u012bn");
		translation.setText("Our Lord do not impose upon us that which we have not the strength to bear; and pardon us and grant us protection and have mercy on us, Thou art our Patron, so help us against the unbelieving people.");
		// The asset font applies only to the Arabic view; style 0 is Typeface.NORMAL.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		// A maximum equal to the duration in milliseconds lets player position be written straight
		// into the seek bar.
		seekbar1.setMax(mediaPlayer.getDuration());
		// keeps the seek bar in step with playback
		timer = new TimerTask() {
			@Override
			public void run() {
				SevenActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						seekbar1.setProgress(mediaPlayer.getCurrentPosition());
					}
				});
			}
		};
		// This first task shares the 10 ms delay and period and keeps running until the play
		// branch cancels it.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Uses the progress label's m:ss arithmetic; a 95000 ms clip gives 95 seconds, shown as
		// 1:35.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000)/ 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
		/**
		 * Back handling does not call super; finish closes the screen once playback is paused and
		 * looping switched off.
		 */
		public void onBackPressed() {
	
	    mediaPlayer.pause();
	    mediaPlayer.setLooping(false);
	
	    finish();
		}
		/**
		 * Called after onCreate and each time the screen returns, so looping playback restarts and
		 * the icon shows pas; start continues a paused player from where it stopped.
		 */
		public void onStart(){
		super.onStart();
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
		// Once the activity is destroyed, the shared Timer and the player are handed to
		// releaseAfterUpdates.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow writes x then y into the array, relative to the window rather than
		// the screen.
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
		// With bound max-min+1 both ends are included: min 3, max 5 gives 0..2 plus 3, so 3 to 5;
		// min above max leaves a non-positive bound and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// Only positions whose stored flag is true are added, as doubles; positions left with
		// false after unchecking are skipped.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Multiplies dp by the display density, so 16 dp at density 1.5 gives 24.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Both size helpers return raw pixels from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
