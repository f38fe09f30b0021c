/*
 * Plays one looping audio clip and shows its Arabic text, transliteration and English translation,
 * with a seek bar, elapsed and total time labels and a play/pause button. onCreate binds the
 * views, then builds the player and starts a Timer task that copies the playback position into the
 * seek bar every 10 ms. Each progress change rewrites the elapsed-time label, and releasing the
 * thumb seeks the player. The lifecycle methods start playback on onStart, pause it on onStop and
 * back press, and pass the timer and player to SketchwareUtil in onDestroy. The deprecated helpers
 * at the end are independent of this flow.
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

public class FifteenActivity extends Activity {
	
	
	/**
	 * A single background Timer thread runs every seek-bar update task; tasks are replaced on it,
	 * not the Timer itself.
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
	 * The currently scheduled update task, kept so the click handler can cancel it before
	 * scheduling a new one.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The layout must be set before initialize looks up views, and initialize must fill the
		// fields before initializeLogic uses them.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fifteen);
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
				// The seek bar's max is the clip duration in milliseconds, so progress is a
				// position in ms; for example 75500 gives 75500/60000 = 1 and (75500/1000) % 60 =
				// 15, shown as "1:15".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat((":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60)))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Seeking happens only when the thumb is released; while dragging, only the time
				// label follows the thumb.
				if (mediaPlayer != null) {
					
					mediaPlayer.seekTo(seekbar1.getProgress());
					
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The icon shows the action the next tap will take: the pla image while paused,
				// the pas image while playing.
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
					// Cancelling before reassigning keeps at most one update task on the Timer;
					// otherwise each resume would add another task posting positions.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the Timer's thread, so the view update is posted
							// to the UI thread.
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
		// The player is created here, before setMax and the total-time label read its duration.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana15);
		// RoundRectShape uses this RectF as insets, so the shape is a ring 8 px thick with 90 px
		// rounded corners inside and out.
		RectF rect = new RectF(8, 8, 8, 8); 
		float[] round_cnr = {90, 90, 90, 90, 90, 90, 90, 90}; 

		RoundRectShape rect_shape = new RoundRectShape(round_cnr,rect,round_cnr); 
		ShapeDrawable shape_drawable = new ShapeDrawable(rect_shape); 
		// SRC_IN with opaque black paints the whole ring black, giving the container a black
		// rounded outline.
		shape_drawable.setColorFilter(Color.parseColor("#ff000000"), PorterDuff.Mode.SRC_IN); 
		linearall.setBackground(shape_drawable);
		
		getActionBar().setTitle("Rabana 15");
		arabic.setText("\u0631\u0651\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0646\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u0652\u0646\u064e\u0627 \u0645\u064f\u0646\u064e\u0627\u062f\u0650\u064a\u0627\u064b \u064a\u064f\u0646\u064e\u0627\u062f\u0650\u064a \u0644\u0650\u0644\u0625\u0650\u064a\u0645\u064e\u0627\u0646\u0650 \u0623\u064e\u0646\u0652 \u0622\u0645\u0650\u0646\u064f\u0648\u0627\u0652 \u0628\u0650\u0631\u064e\u0628\u0651\u0650\u0643\u064f\u0645\u0652 \u0641\u064e\u0622\u0645\u064e\u0646\u0651\u064e\u0627");
		translitration.setText("Rabbanā 'Innanā Sami`nā Munādīāan Yunādī Lil'īmāni 'An 'Āminū Birabbikum Fa'āmannā");
		translation.setText("Our Lord! surely we have heard a preacher calling to the faith, saying: Believe in your Lord, so we did believe");
		// Style 0 is Typeface.NORMAL; the bundled font is used only for the Arabic text.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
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
		// First run after 10 ms, then every 10 ms, about 100 position updates a second.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Same minute:second format as the elapsed label; a 95000 ms clip gives 95/60 = 1 and 95 %
		// 60 = 35, shown as "1:35".
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000) / 60).concat((":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60)))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to the superclass; this screen starts no activities for a result.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Looping keeps the clip repeating until the user leaves; the update task from
		// initializeLogic is already running, so no new one is scheduled here.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		
		// The superclass is not called; finish closes the screen after playback is paused and
		// looping turned off.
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
		// The timer and player are handed over together at teardown, after the superclass has run.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window.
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
		// The bound is inclusive at both ends: min 3 and max 5 give nextInt(3), 0 to 2, shifted to
		// 3 to 5; max below min makes nextInt throw IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold positions mapped to false, so only true entries are
			// copied, as doubles.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels; at density 2.0, an input of 10 returns
		// 20.0.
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
