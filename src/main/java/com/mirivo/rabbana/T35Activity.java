/*
 * Shows one supplication screen: Arabic text in a bundled font, a transliteration, a translation,
 * an ad banner, and an audio clip with a seek bar and a play/pause button. onCreate inflates the
 * layout, initialize binds the views and attaches listeners, and initializeLogic then creates the
 * player, styles the page and starts position polling. A task on the shared Timer posts the player
 * position to the UI thread every 10 ms. Each new progress value rewrites the elapsed-time label,
 * and releasing the thumb seeks the player. The lifecycle callbacks start looping playback in
 * onStart, pause it in onStop and on back, and pass the Timer and player on in onDestroy.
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

public class T35Activity extends Activity {
	
	/**
	 * One background Timer thread shared by every polling task this screen schedules; tasks are
	 * swapped out, the Timer is kept.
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
	 * Assigned in initializeLogic, which onCreate runs before onStart, so the lifecycle callbacks
	 * below rely on it already being set.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The polling task currently scheduled on _timer; the play button cancels it and stores a
	 * replacement.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.t35);
		// Views must be bound first because initializeLogic styles them and reads from them.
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
				// Progress is in milliseconds because the maximum is the clip duration; e.g.
				// 125000 gives 125000 / 60000 = 2 and (125000 / 1000) % 60 = 5, shown as "2:05".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// The player seeks only when the thumb is released, not for every intermediate
				// position during a drag.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The branch follows the player's own state rather than the icon currently shown.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A TimerTask cannot be scheduled twice, so the old one is cancelled and a new
					// instance is built and scheduled in its place.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// The task runs on the Timer's thread, but views may only be changed
							// on the UI thread, so the update is posted there.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana35);
		
		// An inset of 8 on every side makes RoundRectShape draw a ring 8 px thick with 90 px
		// corner radii inside and out, instead of a filled rectangle.
		RectF _rectF = new RectF((float)8, (float)8, (float)8, (float)8);
		float[] _outerR = new float[] {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape _r = new RoundRectShape(_outerR, _rectF, _outerR);
		ShapeDrawable _sd = new ShapeDrawable(_r);
		// SRC_IN with an opaque black filter paints every pixel of the ring black.
		_sd.setColorFilter(Color.parseColor("#ff000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(_sd);
		
		getActionBar().setTitle("Rabana 35");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0648\u064e\u0633\u0650\u0639\u0652\u062a\u064e \u0643\u064f\u0644\u0651\u064e \u0634\u064e\u064a\u0652\u0621\u064d \u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0629\u064b \u0648\u064e\u0639\u0650\u0644\u0652\u0645\u064b\u0627 \u0641\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u0650\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e \u062a\u064e\u0627\u0628\u064f\u0648\u0627 \u0648\u064e\u0627\u062a\u0651\u064e\u0628\u064e\u0639\u064f\u0648\u0627 \u0633\u064e\u0628\u0650\u064a\u0644\u064e\u0643\u064e \u0648\u064e\u0642\u0650\u0647\u0650\u0645\u0652 \u0639\u064e\u0630\u064e\u0627\u0628\u064e \u0627\u0644\u0652\u062c\u064e\u062d\u0650\u064a\u0645\u0650");
		translitration.setText("Rabbanā Wasi`ta Kulla Shay'in Raḥmatan Wa `Ilmāan Fāghfir Lilladhīna Tābū Wa Attaba`ū Sabīlaka Wa Qihim `Adhāba Al-Jaḥīm");
		translation.setText("Our Lord! Thou embracest all things in mercy and knowledge, therefore grant protection to those who turn (to Thee) and follow Thy way, and save them from the punishment of the hell.");
		// Style 0 is Typeface.NORMAL; the font is loaded from the app's assets each time this
		// screen is created.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		
		AdRequest _adRequest =  new AdRequest.Builder().build();
		adview1.loadAd(_adRequest);
		// The range is the clip length in milliseconds, so seek bar progress and player position
		// use the same unit.
		seekbar1.setMax(mediaPlayer.getDuration());
		// First run comes 10 ms after scheduling and then every 10 ms; each setProgress fires
		// onProgressChanged, which refreshes the elapsed-time label.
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
		// Total length as minutes and zero-padded seconds; e.g. 65000 ms gives 65000 / 1000 / 60 =
		// 1 and 65 % 60 = 5, shown as "1:05".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to the superclass; no result is handled.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Looping is switched on before every start, so the clip repeats for as long as the screen
		// is shown.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Pausing and turning looping off before finish keeps the clip from sounding while the
		// screen closes; finish does the closing, since super.onBackPressed is not called.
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
		// The activity, the shared Timer and the player are handed to the helper as the final step
		// of teardown.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen; index 0 is x.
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
		// Both bounds are inclusive: min 3 and max 7 give nextInt(5) in 0..4, plus 3, so 3 to 7.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The array can hold positions whose value is false, so only true entries are kept,
			// each key widened to a double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dip to pixels using the display density; e.g. 16 at density 2.0 gives 32.0.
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
