/*
 * Shows one supplication screen: three text views get Arabic text, a transliteration and an
 * English translation, and a bundled audio clip plays through a MediaPlayer controlled by a seek
 * bar and a play/pause image. onCreate looks up views and wires listeners in initialize, then
 * initializeLogic creates the player, sizes the seek bar to the clip's duration and starts a
 * fixed-rate TimerTask that copies the playback position into the seek bar on the UI thread. Each
 * progress change rewrites an m:ss label, so the label follows playback as well. onStart starts
 * looped playback, onStop and the back button pause it, and onDestroy passes the timer and player
 * to a helper.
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

public class SecondActivity extends Activity {
	
	/**
	 * One Timer thread runs every progress task in this screen; a cancelled task is replaced by a
	 * new one rather than rescheduled, because a TimerTask can be scheduled only once.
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
	 * Created once in initializeLogic and then used by the listeners, the timer tasks and the
	 * lifecycle methods below.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the currently scheduled progress task so the play branch can cancel it before
	 * scheduling a fresh one.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.second);
		// Order matters: initializeLogic sets text, backgrounds and the seek bar maximum on views
		// that initialize has just looked up.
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
				// Progress is in milliseconds because the maximum is the clip duration. Example:
				// 75500 gives 75500/1000/60 = 1 minute and (75500/1000)%60 = 15 seconds, shown as
				// 1:15; the "00" pattern pads seconds, so 5 becomes 05.
				progresstime.setText(String.valueOf(((long)(_progressValue / 1000 / 60))).concat(":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// Seeking happens only when the finger lifts, so dragging moves the label
					// without jumping the audio at every step; progress set by the timer does not
					// reach this callback.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The branch is chosen from the player's own state, not the icon; pla is shown
				// while paused and pas while playing.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}else{
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);		
				
					// The running task is cancelled and a new one built because scheduling an
					// already scheduled TimerTask throws IllegalStateException.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// Timer tasks run on the Timer's background thread, so the view update
							// is posted to the UI thread.
							SecondActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seekbar1.setProgress(mediaPlayer.getCurrentPosition());
								}
							});
						}
					};
					// First run after 10 ms, then every 10 ms.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana2);
		// Radii of 90 round all eight corner values of both rectangles, and the RectF insets the
		// inner one by 8 pixels per side, so the shape is a rounded ring whose center is not
		// drawn.
		android.graphics.drawable.ShapeDrawable dra1 = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.RoundRectShape(new float[] { 90, 90, 90, 90, 90, 90, 90, 90 }, new android.graphics.RectF(8, 8, 8, 8), new float[] { 90, 90, 90, 90, 90, 90, 90, 90 }));
		// SRC_IN recolours the drawn ring as opaque black.
		dra1.setColorFilter(Color.parseColor("#FF000000"), android.graphics.PorterDuff.Mode.SRC_IN);
		linearall.setBackground(dra1);
		getActionBar().setTitle("Rabana 2");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0648\u064e\u0627\u062c\u0652\u0639\u064e\u0644\u0652\u0646\u064e\u0627 \u0645\u064f\u0633\u0652\u0644\u0650\u0645\u064e\u064a\u0652\u0646\u0650 \u0644\u064e\u0643\u064e \u0648\u064e\u0645\u0650\u0646 \u0630\u064f\u0631\u0651\u0650\u064a\u0651\u064e\u062a\u0650\u0646\u064e\u0627 \u0623\u064f\u0645\u0651\u064e\u0629\u064b \u0645\u0651\u064f\u0633\u0652\u0644\u0650\u0645\u064e\u0629\u064b \u0644\u0651\u064e\u0643\u064e \u0648\u064e\u0623\u064e\u0631\u0650\u0646\u064e\u0627 \u0645\u064e\u0646\u064e\u0627\u0633\u0650\u0643\u064e\u0646\u064e\u0627 \u0648\u064e\u062a\u064f\u0628\u0652 \u0639\u064e\u0644\u064e\u064a\u0652\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u0623\u064e\u0646\u062a\u064e \u0627\u0644\u062a\u0651\u064e\u0648\u0651\u064e\u0627\u0628\u064f \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u064f");
		translitration.setText("Rabban\u0101 Wa Aj`aln\u0101 Muslimayni Laka Wa Min Dhurr\u012byatin\u0101 'Ummatan Muslimatan Laka Wa 'Arin\u0101 Man\u0101sikan\u0101 Wa Tub `Alayn\u0101 'Innaka 'Anta At-Taww\u0101bu Ar-Ra\u0125\u012bm");
		translation.setText("Our Lord! and make us both submissive to Thee and (raise) from our offspring a nation submitting to Thee, and show us our ways of devotion and turn to us (mercifully), surely Thou art the Oft-returning (to mercy), the Merciful.");
		// Only the Arabic view gets the asset font; style 0 is Typeface.NORMAL.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		// Setting the maximum to the duration in milliseconds puts seek bar progress and player
		// position in the same units.
		seekbar1.setMax(mediaPlayer.getDuration());
		// keeps the seek bar in step with playback
		timer = new TimerTask() {
			@Override
			public void run() {
				SecondActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						seekbar1.setProgress(mediaPlayer.getCurrentPosition());
					}
				});
			}
		};
		// This first task uses the same 10 ms delay and period and runs until the play branch
		// cancels it.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Same m:ss arithmetic as the progress label; a 200000 ms clip gives 200 seconds, shown as
		// 3:20.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000)/ 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
		/**
		 * Replaces default back handling without calling super; finish closes the screen after
		 * playback is paused and looping turned off.
		 */
		public void onBackPressed() {
	
	    mediaPlayer.pause();
	    mediaPlayer.setLooping(false);
	
	    finish();
		}
		/**
		 * Runs after onCreate and on every return to the screen, so playback restarts in a loop
		 * and the icon shows pas; start resumes a paused player from its current position.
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
		// The shared Timer and the player are handed to releaseAfterUpdates once the activity is
		// destroyed.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills the array with x then y, measured in the window rather than on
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
		// The bound max-min+1 makes both ends reachable: min 1, max 6 gives 0..5 plus 1, so 1 to
		// 6; if min exceeds max the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// Only positions whose stored flag is true are copied, as doubles; positions kept with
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
		// Scales dp by the display density, so 10 dp at density 2.0 gives 20.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Both size helpers report raw pixels from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
