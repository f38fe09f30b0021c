/*
 * Presents one supplication page with Arabic text in a bundled font, its transliteration and
 * translation, an ad banner, and a looping recitation clip controlled by a seek bar and a
 * play/pause button. The order is fixed in onCreate: inflate the layout, bind views and listeners
 * in initialize, then in initializeLogic create the player, set the texts and start polling. A
 * TimerTask on the single shared Timer copies the player position into the seek bar every 10 ms on
 * the UI thread, and each change rewrites the elapsed-time label. Releasing the thumb seeks the
 * audio. Playback starts in onStart, pauses in onStop and on back, and the Timer and player are
 * passed on in onDestroy.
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

public class T36Activity extends Activity {
	
	/**
	 * Shared Timer whose single thread runs whichever polling task is current; the play button
	 * replaces the task, never the Timer.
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
	 * Set in initializeLogic during onCreate, before onStart first runs, which the lifecycle
	 * methods below depend on.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the scheduled polling task so it can be cancelled when playback resumes from the
	 * button.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.t36);
		// Binding must come before initializeLogic, which sets text, background and the seek bar
		// range on these views.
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
				// Progress counts milliseconds of audio; e.g. 83000 gives 83000 / 60000 = 1 and
				// (83000 / 1000) % 60 = 23, so the label reads "1:23".
				progresstime.setText(String.valueOf((long)(_progressValue / 60000)).concat(":".concat(new DecimalFormat("00").format((_progressValue / 1000) % 60))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Seeking happens once, when the user lets go of the thumb, rather than on every
				// progress change, since polling also changes progress.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The choice comes from whether the player is actually playing, not from which
				// icon is shown.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					// A cancelled or already-scheduled TimerTask cannot be scheduled again, so a
					// fresh task replaces it before scheduling.
					timer.cancel();
					timer = new TimerTask() {
						@Override
						public void run() {
							// Timer callbacks run off the UI thread; posting with runOnUiThread
							// lets the seek bar be updated there.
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
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana36);
		
		// Giving the inner rectangle an inset of 8 on each side turns the rounded rectangle into
		// an 8 px ring with 90 px radii on both edges.
		RectF _rectF = new RectF((float)8, (float)8, (float)8, (float)8);
		float[] _outerR = new float[] {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape _r = new RoundRectShape(_outerR, _rectF, _outerR);
		ShapeDrawable _sd = new ShapeDrawable(_r);
		// The SRC_IN filter with opaque black colours the whole ring black.
		_sd.setColorFilter(Color.parseColor("#ff000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(_sd);
		
		getActionBar().setTitle("Rabana 36");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0648\u064e\u0623\u064e\u062f\u0652\u062e\u0650\u0644\u0652\u0647\u064f\u0645\u0652 \u062c\u064e\u0646\u0651\u064e\u0627\u062a\u0650 \u0639\u064e\u062f\u0652\u0646\u064d \u0627\u0644\u0651\u064e\u062a\u0650\u064a \u0648\u064e\u0639\u064e\u062f\u062a\u0651\u064e\u0647\u064f\u0645 \u0648\u064e\u0645\u064e\u0646 \u0635\u064e\u0644\u064e\u062d\u064e \u0645\u0650\u0646\u0652 \u0622\u0628\u064e\u0627\u0626\u0650\u0647\u0650\u0645\u0652 \u0648\u064e\u0623\u064e\u0632\u0652\u0648\u064e\u0627\u062c\u0650\u0647\u0650\u0645\u0652 \u0648\u064e\u0630\u064f\u0631\u0651\u0650\u064a\u0651\u064e\u0627\u062a\u0650\u0647\u0650\u0645\u0652 \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u0623\u064e\u0646\u062a\u064e \u0627\u0644\u0652\u0639\u064e\u0632\u0650\u064a\u0632\u064f \u0627\u0644\u0652\u062d\u064e\u0643\u0650\u064a\u0645\u064f \u0648\u064e\u0642\u0650\u0647\u0650\u0645\u064f \u0627\u0644\u0633\u0651\u064e\u064a\u0651\u0650\u0626\u064e\u0627\u062a\u0650 \u0648\u064e\u0645\u064e\u0646 \u062a\u064e\u0642\u0650 \u0627\u0644\u0633\u0651\u064e\u064a\u0651\u0650\u0626\u064e\u0627\u062a\u0650 \u064a\u064e\u0648\u0652\u0645\u064e\u0626\u0650\u0630\u064d \u0641\u064e\u0642\u064e\u062f\u0652 \u0631\u064e\u062d\u0650\u0645\u0652\u062a\u064e\u0647\u064f \u0648\u064e\u0630\u064e\u0644\u0650\u0643\u064e \u0647\u064f\u0648\u064e \u0627\u0644\u0652\u0641\u064e\u0648\u0652\u0632\u064f \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u064f");
		translitration.setText("Rabban\u0101 Wa 'Adkhilhum Jann\u0101ti `Adnin Allat\u012b Wa`adtahum Wa Man \u015eala\u0125a Min '\u0100b\u0101'ihim Wa 'Azw\u0101jihim Wa Dhurr\u012by\u0101tihim 'Innaka 'Anta Al-`Az\u012bzu Al-\u0124ak\u012bmu, Wa Qihimu As-Sayyi'\u0101ti Wa Man Taq\u012b As-Sayyi'\u0101ti Yawma'idhin Faqad Ra\u0125imtahu Wa Dhalika Huwa Al-Fawzu Al-`A\u017e\u012bm");
		translation.setText("Our Lord! and make them enter the gardens of perpetuity which Thou hast promised to them and those who do good of their fathers and their wives and their offspring, surely Thou are the Mighty, the Wise. And keep them from evil deeds, and whom Thou keepest from evil deeds this day, indeed Thou hast mercy on him, and that is the mighty achievement.");
		// 0 selects Typeface.NORMAL; the font file is read from assets when this screen is
		// created.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		
		AdRequest _adRequest =  new AdRequest.Builder().build();
		adview1.loadAd(_adRequest);
		// Using the duration in milliseconds as the maximum lets getCurrentPosition values be set
		// as progress directly.
		seekbar1.setMax(mediaPlayer.getDuration());
		// Scheduled with a 10 ms delay and a 10 ms period; every tick moves the thumb, and the
		// listener then updates the elapsed-time text.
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
		// Same minutes:seconds format as the elapsed label; e.g. 125000 ms gives 125000 / 60000 =
		// 2 and 125 % 60 = 5, so "2:05".
		fulltime.setText(String.valueOf(mediaPlayer.getDuration() / 60000).concat(":".concat(new DecimalFormat("00").format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only hands the result to the superclass; nothing here reacts to it.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Looping is set before starting, so on each return to the screen the clip plays and
		// repeats.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		play_pause.setImageResource(R.drawable.pas);
	}
	@Override
	public void onBackPressed() {
		// Audio is paused and looping cleared before finish closes the screen; super.onBackPressed
		// is never called.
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
		// Last teardown step: the activity, the Timer and the player go to the helper together.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Position is measured within the window rather than the whole screen; index 0 holds x.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same window-relative measurement, returning index 1, the y coordinate.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are included: nextInt(max - min + 1) yields 0..(max - min), shifted up by min;
		// e.g. 3 and 7 give 3 to 7.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Entries whose value is false may be present, so only true ones are added, with each
			// position widened to a double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Scales a dip value by screen density; at density 3.0, 10 becomes 30.0 px.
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
