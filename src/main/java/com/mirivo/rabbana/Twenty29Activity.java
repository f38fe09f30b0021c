/*
 * Presents one text screen: Arabic text drawn in a font from the assets, its transliteration and
 * English translation, a banner ad and a player for a raw audio clip. initialize binds views and
 * attaches the seek bar and button listeners, and initializeLogic then builds the MediaPlayer,
 * makes the bar's range the clip length in milliseconds and starts a Timer task that pushes the
 * player position into the bar every 10 ms. Every bar change refreshes the elapsed label, and
 * letting go of the thumb moves playback there. The lifecycle methods start looping audio on
 * start, pause it on stop, end looping and finish on back, and pass the Timer and player on at
 * destroy.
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

public class Twenty29Activity extends Activity {
	
	/**
	 * Shared Timer whose single thread runs whichever progress task is current; only tasks are
	 * cancelled while the screen lives.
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
	 * The task now scheduled on _timer, kept so that resuming can cancel it before a new one is
	 * scheduled.
	 */
	private TimerTask timer;
	/**
	 * Created in initializeLogic; the button and seek listeners touch it only on user events that
	 * come after onCreate returns.
	 */
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.twenty29);
		initialize(_savedInstanceState);
		// Runs after initialize, since it uses view fields that initialize assigns.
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
			public void onProgressChanged(SeekBar _seekBar, int _progress, boolean _fromUser) {
				final int _progressValue = _progress;
				// The value is a millisecond position; for 9000 the minutes are 9000 / 60000 = 0
				// and the seconds (9000 / 1000) % 60 = 9, which DecimalFormat pads to 0:09.
				progresstime.setText(String.valueOf((long)(_progressValue / (1000 * 60))).concat(":".concat((new DecimalFormat("00")).format((_progressValue / 1000) % 60))));
			}
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				// Only the release of the thumb moves playback; while dragging, the label alone
				// changes.
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekbar1.getProgress());
				}
			}
		});
		
		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The branch depends on the player's actual playing state rather than on the icon.
				if (mediaPlayer.isPlaying()) {
					// The progress task is not cancelled here, so the bar keeps receiving the same
					// paused position.
					mediaPlayer.pause();
					play_pause.setImageResource(R.drawable.pla);
				}
				else {
					mediaPlayer.start();
					play_pause.setImageResource(R.drawable.pas);
					timer.cancel();
					// A new periodic task replaces the cancelled one on each resume, so ticks do not
					// pile up.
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
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Built from the raw clip resource; its duration drives the bar maximum and the total-time
		// text below.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rabbana29);
		// With insets of 8 and corner radii of 90 for both outer and inner edges, RoundRectShape
		// draws a hollow rounded ring 8 pixels wide, and SRC_IN with opaque black colours it, so
		// linearall is framed in black.
		RectF rr = new RectF(8, 8, 8, 8);
		float[] r = new float[] {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape rr1 = new RoundRectShape(r,rr,r);
		ShapeDrawable sd = new ShapeDrawable(rr1);
		sd.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linearall.setBackground(sd);
		getActionBar().setTitle("Rabana 29");
		arabic.setText("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627 \u0625\u0650\u0646\u0651\u064e\u0646\u064e\u0627 \u0646\u064e\u062e\u064e\u0627\u0641\u064f \u0623\u064e\u0646 \u064a\u064e\u0641\u0652\u0631\u064f\u0637\u064e \u0639\u064e\u0644\u064e\u064a\u0652\u0646\u064e\u0627 \u0623\u064e\u0648\u0652 \u0623\u064e\u0646 \u064a\u064e\u0637\u0652\u063a\u064e\u0649");
		translitration.setText("Rabban\u0101 'Innan\u0101 Nakh\u0101fu 'An Yafru\u0163a `Alayn\u0101 'Aw 'An Ya\u0163gh\u00e1");
		translation.setText("O our Lord! Surely we fear that he may hasten to do evil to us or that he may become inordinate.");
		// The second argument 0 is the normal style, applied to the font loaded from assets.
		arabic.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// Keeping the maximum in milliseconds means progress values can be passed to seekTo
		// unchanged.
		seekbar1.setMax(mediaPlayer.getDuration());
		// Initial progress task, started below after 10 ms and repeated every 10 ms; views are
		// updated through runOnUiThread because the Timer runs on its own thread.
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
		// Duration is split into minutes and zero-padded seconds; 200000 ms is 200 seconds, so 3
		// minutes and 20 seconds, shown as 3:20.
		fulltime.setText(String.valueOf((mediaPlayer.getDuration() / 1000) / 60).concat(":".concat((new DecimalFormat("00")).format((mediaPlayer.getDuration() / 1000) % 60))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onBackPressed() {
		// Besides pausing, this turns off the looping set in onStart before the activity finishes.
		mediaPlayer.pause();mediaPlayer.setLooping(false);
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Whenever the screen is shown again, playback continues from where it stopped and loops,
		// and the button shows the pause image.
		mediaPlayer.setLooping(true);mediaPlayer.start();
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
		// Gives the shared Timer and the player, along with this activity, to a helper after the
		// screen is destroyed.
		SketchwareUtil.releaseAfterUpdates(this, _timer, mediaPlayer);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// The two-element array receives the x then y position of the view within its window.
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
		// Returns a value in the closed range min to max; min 3 and max 5 give nextInt(3) of 0 to
		// 2, plus 3, so 3 to 5, while max below min throws because the bound is not positive.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Positions can be present with a false value, so only those marked true are added,
		// converted to double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Multiplies by the display density; 10 dp at density 3.0 is 30.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Screen width in pixels from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		// Screen height in pixels from the current display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
