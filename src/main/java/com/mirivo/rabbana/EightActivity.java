/*
 * Plays one looping recitation clip next to its Arabic text, transliteration and translation, with
 * a seek bar, elapsed and total times, a play/pause button and a banner ad. initializeLogic
 * creates the MediaPlayer and starts a 10 ms timer task that copies the playback position into the
 * seek bar, whose max is the clip length in ms, so progress values are milliseconds throughout.
 * Every progress change, whether from the task or a drag, reformats the elapsed label, but the
 * player seeks only when a drag ends. onStart starts playback on each return to the screen, onStop
 * and the back key pause it, and onDestroy passes the timer and player to SketchwareUtil.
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

public class EightActivity extends Activity {
	
	/**
	 * A single timer runs every progress-sync task; each press of play replaces the running one with a new one at 10 ms.
	 */
	private Timer _timer = new Timer();
	/**
	 * The current sync task; play cancels it through this field before scheduling a replacement,
	 * so it has to be set by initializeLogic before any click.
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
	
	/**
	 * Created once in initializeLogic and shared by the listeners, the sync task and the lifecycle
	 * methods, all of which assume it exists.
	 */
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eight);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		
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
				// Formats milliseconds as m:ss: 83500 gives 83500/60000 = 1 and 83500/1000 % 60 =
				// 23, so "1:23". Minutes are not wrapped into hours, so 3660000 shows "61:00".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format(_param2 / 1000 % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Seeking only on release avoids a seek for every step of the drag; while the
				// finger is down, the sync task can still move the bar back to the playing
				// position.
				if (mediaPlayer!= null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// mediaPlayer is used without a null check here, so a failed create makes this throw.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// Pausing leaves the sync task running; resuming replaces it with a new one, so
					// only one runs across play/pause cycles.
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
					// Fixed-rate scheduling at 10 ms posts about 100 progress updates per second
					// to the UI thread.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Must run before any listener fires or onStart runs, since both use mediaPlayer.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana8);
		final RectF rect = new RectF(8, 8, 8, 8);
		final float[] radii = {90, 90, 90, 90, 90, 90, 90, 90};
		final RoundRectShape shape = new RoundRectShape(radii, rect, radii);
		final ShapeDrawable back = new ShapeDrawable(shape);
		back.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(back);
		getActionBar().setTitle("Rabana 8");
		arabic.setText("رَبَّنَا لاَ تُزِغْ قُلُوبَنَا بَعْدَ إِذْ هَدَيْتَنَا وَهَبْ لَنَا مِن لَّدُنكَ رَحْمَةً إِنَّكَ أَنتَ الْوَهَّابُ");
		translitration.setText("Rabbanā Lā Tuzigh Qulūbanā Ba`da 'Idh Hadaytanā Wa Hab Lanā Min Ladunka Ra\u0125matan 'Innaka 'Anta Al-Wahhāb");
		translation.setText("Our Lord! make not our hearts to deviate after Thou hast guided us aright, and grant us from Thee mercy; surely Thou art the most liberal Giver.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// The max is the duration in ms, so seek-bar progress and getCurrentPosition share units
		// and need no scaling when syncing or seeking.
		seekbar1.setMax(mediaPlayer.getDuration());
		// keep the seek bar in sync with the playback position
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
		// Syncing starts before playback does; until onStart runs, the position stays 0.
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// Total time as m:ss: a 125000 ms clip gives 125/60 = 2 and 125 % 60 = 5, shown as "2:05".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new DecimalFormat("00").format(mediaPlayer.getDuration() / 1000 % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// onStart also runs on return from the background, so playback resumes from the paused
		// position every time the screen shows again.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	
	@Override
	public void onBackPressed(){
		// Pausing here stops the audio at once instead of waiting for onStop; super is not called,
		// and finish does the closing.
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
		// The timer is released together with the player because its task still reads the player's
		// position every 10 ms.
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
		// Both ends are inclusive: min 0, max 9 gives nextInt(10), so values 0 to 9.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Walks only the entries stored in the sparse array, not every row of the list.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// For example, 48 dp at density 3.0 gives 144.0 px.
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
