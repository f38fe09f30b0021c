/*
 * Shows a text screen with Arabic text in an asset font, its transliteration, its English
 * translation and a banner ad, and plays a looping audio clip with a seek bar and a play/pause
 * button. onCreate binds views and wires listeners in initialize, then initializeLogic creates the
 * MediaPlayer, sizes the seek bar to the clip length in milliseconds, and starts a TimerTask that
 * copies the playback position into the seek bar every 10 ms. Lifecycle callbacks drive playback:
 * onStart loops and starts it, onStop pauses it, and onDestroy hands the timer and player to
 * SketchwareUtil. The player, timer and current task are shared by the listeners, the updater and
 * the lifecycle methods.
 */
package com.mirivo.rabbana;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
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

public class SixthActivity extends Activity {
	
	/**
	 * One background thread that runs every seek-bar updater task this activity schedules.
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
	 * Assigned in initializeLogic, which runs after the listeners are attached in initialize.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The currently scheduled updater, kept so the play branch can cancel it before scheduling a
	 * replacement.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sixth);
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
				// Progress is in milliseconds. For example, 125000 gives 125000 / 60000 = 2
				// minutes and 125000 / 1000 % 60 = 5 seconds, shown as "2:05". This also runs when
				// the timer sets the progress, not only when the user drags, so the label follows
				// playback.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Seeks only when the drag ends, to the position where the thumb was released.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// mediaPlayer is not null-checked here, unlike in the seek listener.
				if (mediaPlayer.isPlaying()) {
					// Pausing leaves the updater task scheduled, and it keeps writing the
					// unchanged position.
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A cancelled TimerTask cannot be scheduled again, so a new one is built
					// below.
					timer.cancel();
					// Each resume cancels the earlier task and schedules another on _timer, so one
					// task updates the seek bar every 10 ms.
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
					// The first run is after 10 ms, then every 10 ms.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// The rest of this method reads mediaPlayer's duration, so the player has to be created first.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana6);
		// Outer radii of 90 with an 8 px inset and inner radii of 90 draw a rounded ring 8 px wide
		// rather than a filled shape. The SRC_IN filter paints the ring opaque black, giving
		// linearall a black rounded border.
		android.graphics.drawable.ShapeDrawable d= new android.graphics.drawable.ShapeDrawable (new android.graphics.drawable.shapes.RoundRectShape(new float[] {90, 90, 90, 90, 90, 90, 90, 90},new RectF(8, 8, 8, 8),new float[] {90, 90, 90, 90, 90, 90, 90, 90})); d.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN); 
  
linearall.setBackground(d);
		getActionBar().setTitle("Rabana 6");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0648\u064e\u0644\u0627\u064e \u062a\u064e\u062d\u0652\u0645\u0650\u0644\u0652 \u0639\u064e\u0644\u064e\u064a\u0652\u0646\u064e\u0627 \u0625\u0650\u0635\u0652\u0631\u0627\u064b \u0643\u064e\u0645\u064e\u0627 \u062d\u064e\u0645\u064e\u0644\u0652\u062a\u064e\u0647\u064f \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e \u0645\u0650\u0646 \u0642\u064e\u0628\u0652\u0644\u0650\u0646\u064e\u0627");
		translitration.setText("Rabban\u0101 Wa L\u0101 Ta\u0125mil `Alayn\u0101 'I\u015fr\u0101an Kam\u0101 \u0124amaltahu `Al\u00e1 Al-Ladh\u012bna Min Qablin\u0101");
		translation.setText("Our Lord! do not lay on us a burden as Thou didst lay on those before us");
		// The second argument 0 is the normal style.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The seek bar range is the clip length in milliseconds, the same unit getCurrentPosition
		// returns, so positions map one to one.
		seekbar1.setMax(mediaPlayer.getDuration());
		// The task runs on _timer's thread, so it posts the progress update to the UI thread
		// through runOnUiThread.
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
		// Converts the duration in milliseconds to minutes and zero-padded seconds. For example,
		// 187000 gives 187 / 60 = 3 and 187 % 60 = 7, shown as "3:07".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		// Only forwards to the superclass.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Playback loops and restarts every time the activity comes back to the foreground,
		// and the play/pause icon is set to match.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		// pas is the icon set while playing; pla is set when paused.
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Pauses and turns looping off before finishing, so the clip stops as the screen closes;
		// onStop and onDestroy still follow.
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
		// This is the last use of _timer and mediaPlayer in this activity; both go to
		// SketchwareUtil together.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills [x, y] relative to the window, not the screen; index 0 is x.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same call as getLocationX; index 1 is y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive at both ends: for 3 and 5, nextInt(3) yields 0 to 2, and adding 3 gives 3 to
		// 5. If _max is less than _min the bound is zero or negative, and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions whose value is false, so only true entries are kept.
		// For example, {1:true, 4:false, 6:true} gives [1.0, 6.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density; 16 at density 2.0 returns 32.0.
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
