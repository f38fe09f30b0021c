/*
 * Plays one bundled audio clip on a loop beside three fixed texts, keeping a seek bar and two m:ss
 * labels in step with the player. initializeLogic creates the MediaPlayer, sets the seek bar
 * maximum to its duration in milliseconds and schedules a 10 ms TimerTask on _timer that copies
 * the playback position into the seek bar. Each progress change, whether from that task or from a
 * drag, rewrites the elapsed label. The play button toggles playback and replaces the task, and
 * the lifecycle methods start, pause and hand off the player.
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

public class ThirteenActivity extends Activity {
	
	/**
	 * Shared timer that drives seek bar updates; every play press cancels the running 10 ms task
	 * and adds a new one to it.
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
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.thirteen);
		// initialize must run first, because initializeLogic reads the views it binds, such as
		// linearall, seekbar1 and fulltime.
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
				// Progress is in milliseconds: for 125000, 125000 / 60000 gives 2 and (125000 /
				// 1000) % 60 gives 5, so the label reads "2:05". This fires for the timer's own
				// setProgress calls as well as for drags.
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(
					new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// The player jumps only when the thumb is released, so dragging changes the label
				// but not the audio until then.
				if (mediaPlayer!= null){
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing leaves the timer task running, so the seek bar keeps receiving the
				// frozen position.
				if (mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else{
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					
					timer.cancel();
					// A fresh task is needed because a TimerTask can be scheduled only once; the
					// field now points at the new task and the older one is cancelled.
					timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Timer runs its tasks on a background thread, so the view
									// update is posted to the UI thread.
									seekbar1.setProgress(mediaPlayer.getCurrentPosition());
								}
							});
						}
					};
					// The first run comes after 10 ms and then one every 10 ms; at a fixed rate,
					// runs that fall behind fire in quick succession to catch up.
					_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// MediaPlayer.create returns an already prepared player, which lets getDuration below
		// report a real length before playback starts.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana13);
		// Black rounded frame with an 8px border
		RectF inset = new RectF(8, 8, 8, 8);
		// The eight values are x and y radius pairs for the four corners, and the same array
		// rounds both the outer edge and the inner hole left by the inset.
		float[] radius = new float[] {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape shape = new RoundRectShape(radius, inset, radius);
		ShapeDrawable background = new ShapeDrawable(shape);
		// SRC_IN keeps the shape's coverage but replaces its colour, so the frame draws opaque
		// black whatever the paint colour.
		background.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		
		linearall.setBackground(background);
		getActionBar().setTitle("Rabana 13");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0645\u064e\u0627 \u062e\u064e\u0644\u064e\u0642\u0652\u062a\u064e \u0647\u064e\u0630\u0627 \u0628\u064e\u0627\u0637\u0650\u0644\u0627\u064b \u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e\u0643\u064e \u0641\u064e\u0642\u0650\u0646\u064e\u0627 \u0639\u064e\u0630\u064e\u0627\u0628\u064e \u0627\u0644\u0646\u0651\u064e\u0627\u0631\u0650");
		translitration.setText("Rabbanā Mā Khalaqta Hādhā Bāţilāan Subĥānaka Faqinā `Adhāba An-Nār");
		translation.setText("Our Lord! Thou hast not created this in vain! Glory be to Thee; save us then from the chastisement of the fire");
		// Style 0 is Typeface.NORMAL, so the asset font is applied without synthetic bold or
		// italic.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"),0);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The maximum uses the same millisecond unit as getCurrentPosition, so the timer passes
		// the position straight through as progress.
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
		_timer.scheduleAtFixedRate(timer, (int)(10), (int)(10));
		// For a duration of 83000 ms, 83000 / 1000 / 60 gives 1 and 83 % 60 gives 23, so the label
		// reads "1:23"; minutes are not zero padded.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000)/60)
		.concat(":".concat(new DecimalFormat("00")
		.format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		

	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreate and again on each return from being stopped, so looping
		// playback restarts every time and the button shows the pause image to match.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Looping is switched off before finish, so the paused clip is no longer set to repeat.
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
		// The activity, the timer and the player are passed on together here; the scheduled task
		// reads mediaPlayer on each of its runs.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// The coordinates are relative to the view's window, not to the whole screen.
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
		// Both bounds are inclusive: for 3 and 5, nextInt(3) yields 0 to 2, which shifts to 3 to
		// 5. If max is below min, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can also hold false entries for unchecked positions, so only true
		// values are kept, and the positions come back as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	@Deprecated
	public float getDip(int _input){
		// The value is scaled by display density, so 16 on a density 2.0 screen gives 32.0 pixels.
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
