/*
 * Shows one supplication in Arabic, transliteration and English, and plays its bundled audio with
 * a seek bar that follows playback. onCreate binds the views and listeners in initialize, then
 * initializeLogic creates the MediaPlayer and the first TimerTask, which the play/pause listener
 * later cancels and replaces. The player, the seek bar and the single Timer are shared by these
 * listeners and the lifecycle methods: onStart starts looping playback, onStop pauses it,
 * onBackPressed pauses and stops looping before finishing, and onDestroy passes the timer and
 * player to SketchwareUtil.releaseAfterUpdates.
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

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SeventeenActivity extends Activity {
	
	/**
	 * One background thread runs every task scheduled here, so tasks post their view updates
	 * through runOnUiThread instead of touching views directly.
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
	 * The task currently scheduled on _timer, kept so the play/pause listener can cancel it before
	 * scheduling a replacement.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.seventeen);
		// initialize must come first, because initializeLogic sets the background, texts and seek
		// bar maximum on views that initialize looks up.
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
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is in milliseconds, since initializeLogic sets the maximum to the clip
				// duration, and this fires for timer updates as well as drags. For 75500 ms: 75500
				// / 60000 = 1 minute and 75500 / 1000 % 60 = 15 seconds, shown as 1:15.
				progresstime.setText(String.valueOf((long)(progress / (60 * 1000))).concat(":".concat(new java.text.DecimalFormat("00").format(progress / (1000)% 60))));
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			// Seeking only when the drag ends avoids a seekTo call for every intermediate
			// position.
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null){
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Relies on initializeLogic having set mediaPlayer and timer. Pausing leaves the
				// update task running, so the bar keeps being set to the paused position.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A cancelled TimerTask cannot be scheduled again, so a new instance is built
					// below.
					timer.cancel();
					// Each resume cancels the previous task and schedules a new one, so one 10 ms
					// updater runs on the shared timer.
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
					_timer.scheduleAtFixedRate(timer, 10, 10);
				}
			}
		});
	}
	
	private void initializeLogic() {
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana17);
		// Builds a rounded frame: outer and inner corners of 90 px, with the inner rectangle inset
		// 8 px on every side, so only an 8 px ring is drawn; the SRC_IN filter paints it opaque
		// black.
		RectF rect = new RectF( (float) 8, (float) 8, (float) 8, (float) 8); float[] radius = new float[] {(float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90, (float) 90}; RoundRectShape round = new RoundRectShape(radius, rect, radius); ShapeDrawable sd = new ShapeDrawable(round); sd.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN); linearall.setBackground(sd);
		getActionBar().setTitle("Rabana 17");
		arabic.setText("رَبَّنَا وَآتِنَا مَا وَعَدتَّنَا عَلَى رُسُلِكَ وَلاَ تُخْزِنَا يَوْمَ الْقِيَامَةِ إِنَّكَ لاَ تُخْلِفُ الْمِيعَادَ");
		translitration.setText("Rabbanā Wa 'Ātinā Mā Wa`adtanā `Alá Rusulika Wa Lā Tukhzinā Yawma Al-Qiyāmati 'Innaka Lā Tukhlifu Al-Mī`ād");
		translation.setText("Our Lord! and grant us what Thou hast promised us by Thy apostles; and disgrace us not on the day of resurrection; surely Thou dost not fail to perform the promise.");
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		adview1.loadAd(new AdRequest.Builder().build());
		// Using the duration in milliseconds as the maximum keeps seek bar progress on the same
		// scale as getCurrentPosition and seekTo.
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
		// First run after 10 ms, then every 10 ms until cancelled.
		_timer.scheduleAtFixedRate(timer, 10, 10);
		// Same m:ss format as the progress label. For a 125300 ms clip: 125300 / 1000 / 60 = 2 and
		// 125300 / 1000 % 60 = 5, shown as 2:05.
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 1000 / 60).concat(":".concat(new java.text.DecimalFormat("00").format(mediaPlayer.getDuration() / (1000)% 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed()
	{
		// Pauses and clears looping, then ends the screen with finish in place of the default back
		// handling.
		mediaPlayer.pause();
		mediaPlayer.setLooping(false);
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs after onCreate and on every return to the foreground, so each time playback resumes
		// in a loop and the icon shows the pause image.
		mediaPlayer.setLooping(true); mediaPlayer.start();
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
		// The timer and player are handed to the helper only here, after the superclass teardown.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density.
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
