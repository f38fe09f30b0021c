/*
 * Plays one bundled audio recitation on a screen that shows its Arabic text, a transliteration and
 * an English translation, with a seek bar, elapsed and total time labels, a play/pause button and
 * a banner ad. onCreate looks up the views and wires their listeners, then creates the player,
 * styles the screen and starts a repeating task that copies the player position into the seek bar
 * every 10 ms. The seek bar listener turns each progress change into the elapsed label, so
 * playback and user drags both update it. The lifecycle methods start looping playback in onStart,
 * pause it in onStop, and stop it on back.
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

public class NineteenActivity extends Activity {
	
	/**
	 * One Timer shared by every progress task; its tasks run on the Timer's own background thread,
	 * not the UI thread.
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
	 * The progress task currently scheduled on _timer; the play branch of the button replaces it
	 * on each resume.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.nineteen);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Must run after setContentView so that every findViewById lookup resolves against the
	 * inflated layout.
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
				int _progressValue = _param2;
				// Progress is in milliseconds, since the max is the player duration: for 125000,
				// 125000/60000 gives 2 and 125000/1000%60 gives 5, so the label reads 2:05.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_progressValue / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Seeking happens only when the finger lifts, so the repeated progress updates
				// from the timer task do not move playback.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Needs mediaPlayer, which initializeLogic creates in onCreate before any click
				// can arrive.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					
					
					// A cancelled TimerTask cannot be scheduled again, so the old one is stopped
					// and a new one is built before rescheduling.
					timer.cancel();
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
				// Position updates start 10 ms after resuming and repeat every 10 ms; the UI write
				// is posted through runOnUiThread because the Timer thread may not touch views.
				_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
		
	}
	
	private void initializeLogic() {
		// The player is created here, before onStart, which starts it right after onCreate.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana19);
		int associatedColor = Color.parseColor("#FF000000");
		float[] outerRadii = new float[8]; // x/y radius pairs for the four corners
		outerRadii[0] = 90;
		outerRadii[1] = 90;
		outerRadii[2] = 90;
		outerRadii[3] = 90;
		outerRadii[4] = 90;
		outerRadii[5] = 90;
		outerRadii[6] = 90;
		outerRadii[7] = 90;
		// Insets of 8 on every side leave an inner hole, so the shape draws an 8-pixel ring with
		// 90-pixel rounded corners instead of a filled box.
		RectF inner = new RectF(8, 8, 8, 8);
		float[] innerRadii = new float[8];
		innerRadii[0] = 90;
		innerRadii[1] = 90;
		innerRadii[2] = 90;
		innerRadii[3] = 90;
		innerRadii[4] = 90;
		innerRadii[5] = 90;
		innerRadii[6] = 90;
		innerRadii[7] = 90;
		RoundRectShape shape = new RoundRectShape(outerRadii, inner, innerRadii);
		ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
		// SRC_IN keeps the ring's shape but paints its pixels in the opaque black colour parsed
		// above.
		shapeDrawable.setColorFilter(associatedColor, PorterDuff.Mode.SRC_IN);
		linearall.setBackground(shapeDrawable);
		getActionBar().setTitle("Rabana 19");
		arabic.setText("\u0631\u064E\u0628\u0651\u064E\u0646\u064E\u0627 \u0623\u064E\u0646\u0632\u0650\u0644\u0652 \u0639\u064E\u0644\u064E\u064A\u0652\u0646\u064E\u0627 \u0645\u064E\u0622\u0626\u0650\u062F\u064E\u0629\u064B \u0645\u0651\u0650\u0646\u064E \u0627\u0644\u0633\u0651\u064E\u0645\u064E\u0627\u0621\u0650 \u062A\u064E\u0643\u064F\u0648\u0646\u064F \u0644\u064E\u0646\u064E\u0627 \u0639\u0650\u064A\u062F\u0627\u064B \u0644\u0651\u0650\u0623\u064E\u0648\u0651\u064E\u0644\u0650\u0646\u064E\u0627 \u0648\u064E\u0622\u062E\u0650\u0631\u0650\u0646\u064E\u0627 \u0648\u064E\u0622\u064A\u064E\u0629\u064B \u0645\u0651\u0650\u0646\u0643\u064E \u0648\u064E\u0627\u0631\u0652\u0632\u064F\u0642\u0652\u0646\u064E\u0627 \u0648\u064E\u0623\u064E\u0646\u062A\u064E \u062E\u064E\u064A\u0652\u0631\u064F \u0627\u0644\u0631\u0651\u064E\u0627\u0632\u0650\u0642\u0650\u064A\u0646\u064E");
		translitration.setText("Rabban\u0101 'Anzil `Alayn\u0101 M\u0101'idatan Mina As-Sam\u0101'i Tak\u016bnu Lan\u0101 `\u012ad\u0101an Li'wwalin\u0101 Wa '\u0100khirin\u0101 Wa '\u0100yatan Minka Wa Arzuqn\u0101 Wa 'Anta Khayru Ar-R\u0101ziq\u012bn");
		translation.setText("Our Lord! send it down to us food from heaven which should be to us an ever-recurring happiness, to the first of us and to the last of us, and a sign from Thee, and grant us means of subsistence, and Thou art the best of the Providers.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The seek bar range matches the audio length in milliseconds, which lets player positions
		// and progress values be used interchangeably.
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
		// The first task is scheduled on the same 10 ms cycle that the play button uses when it
		// resumes playback.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Total length uses the same minutes:seconds rule as the elapsed label; a 125000 ms track
		// shows 2:05.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration()/1000)/60).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration()/1000%60)))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Turning looping off before finishing keeps the pause from being undone by another loop.
		mediaPlayer.pause();
		mediaPlayer.setLooping(false);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so playback resumes with looping on and the
		// button shows the pause image.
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
		// Passes the shared Timer and the player to a helper when the screen is destroyed.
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
		// Both bounds are inclusive: for min 3 and max 5, nextInt(3) gives 0 to 2, so the result
		// is 3 to 5; a max below min makes nextInt throw IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold positions mapped to false, so only the entries still
			// checked are copied, each as a double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent units to pixels for the current screen: at density 2.0 an
		// input of 16 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
