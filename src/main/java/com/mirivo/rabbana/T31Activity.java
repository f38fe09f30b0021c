/*
 * Plays one looping audio recitation from a raw resource beside its Arabic text, transliteration
 * and English translation, with a seek bar that both follows and controls playback.
 * initializeLogic creates the MediaPlayer, sets the seek bar's max to the duration and schedules a
 * TimerTask on the shared Timer that every 10 ms posts the current position to the UI thread. The
 * seek bar listener turns each progress value into an m:ss label and seeks the player when a drag
 * ends. onStart starts looped playback, onStop and onBackPressed pause it, the play/pause image
 * toggles it, and onDestroy hands the Timer and player to a helper.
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

public class T31Activity extends Activity {
	
	/**
	 * One background Timer shared by every polling task; each task posts its seek bar update back
	 * to the UI thread through runOnUiThread.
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
	
	/**
	 * Created in initializeLogic; onStart, onStop, onBackPressed and the play/pause listener call
	 * it without a null check, so they need that creation to have succeeded.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the polling task now scheduled, so the play/pause listener can cancel it before
	 * scheduling a replacement.
	 */
	private TimerTask timer;
	private AdView adview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.t31);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Runs before initializeLogic, so both listeners are attached while mediaPlayer is still null.
	 */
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
				// Progress is in milliseconds because the max is the player's duration; e.g. 75500
				// gives 75500 / 60000 = 1 and 75500 / 1000 % 60 = 15, shown as 1:15. It fires for
				// polled updates as well as drags, so the label follows playback.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				if (mediaPlayer != null) {
					// Seeks once, when the finger lifts, to the released position in milliseconds.
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing leaves the polling task running, so the seek bar keeps reporting the
				// paused position.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
						// Cancelling first keeps a single poller on the Timer; otherwise each
						// resume would add another 10 ms task.
						timer.cancel();
						// Each resume cancels the referenced task and schedules a new 10 ms task
						// in its place on the same Timer.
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
					// A cancelled TimerTask cannot be scheduled again, which is why a new instance
					// is built above; it runs after 10 ms and then every 10 ms at a fixed rate.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	/**
	 * Needs the views bound by initialize, since it writes to them.
	 */
	private void initializeLogic() {
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana31);
		// Eight equal radii give every corner a 90 px curve on both the outer and inner edges; the
		// 8 px RectF inset turns the shape into a rounded frame.
		float[] ar = {90,90,90,90,90,90,90,90};
		RectF r1 = new RectF(8,8,8,8);
		RoundRectShape roundRectShape = new RoundRectShape(ar,r1,ar);
		ShapeDrawable drw = new ShapeDrawable(roundRectShape);
		
		// SRC_IN paints the shape's own pixels black regardless of the paint's default color.
		drw.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(drw);
		getActionBar().setTitle(("Rabana 31"));
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0622\u0645\u064e\u0646\u0651\u064e\u0627 \u0641\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u064e\u0646\u064e\u0627 \u0648\u064e\u0627\u0631\u0652\u062d\u064e\u0645\u0652\u0646\u064e\u0627 \u0648\u064e\u0623\u064e\u0646\u062a\u064e \u062e\u064e\u064a\u0652\u0631\u064f \u0627\u0644\u0631\u0651\u064e\u0627\u062d\u0650\u0645\u0650\u064a\u0646\u064e");
		translitration.setText("Rabban\u0101 '\u0100mann\u0101 F\u0101ghfir Lan\u0101 Wa Ar\u0125amn\u0101 Wa 'Anta Khayru Ar-R\u0101\u0125im\u012bn");
		translation.setText("Lord! we believe, so do Thou forgive us and have mercy on us, and Thou art the best of the Merciful ones.");
		// Only the Arabic line uses the bundled asset font; style 0 is Typeface.NORMAL.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// With the duration as the max, seek bar progress and player position share one unit.
		seekbar1.setMax(mediaPlayer.getDuration());
		
		// The first poller starts at once, so the bar moves before any play/pause tap.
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
		// Total length as m:ss; e.g. 125000 ms gives 125000 / 1000 / 60 = 2 and 125 % 60 = 5,
		// shown as 2:05.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreate and on each return to the screen, so looped playback
		// continues from where onStop paused it.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed() {
		// Pauses and turns off looping, then finishes without calling super, so the default back
		// handling is bypassed.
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
		// The Timer and player go to a shared helper together with this activity instead of being
		// cancelled and released here.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills [x, y] relative to the window, not the screen.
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
		// Range is inclusive: min 3, max 5 gives nextInt(3), which is 0 to 2, plus 3, so 3 to 5; a
		// max below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Walks only the entries the sparse array stores and keeps the positions whose value is
		// true, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density, e.g. 10 dp at density 2.0 gives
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
