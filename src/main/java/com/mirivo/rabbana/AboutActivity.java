/*
 * Shows an about screen where a black rounded frame and a scroll panel slide in on launch, a
 * WebView scrolls a rating reminder, and four buttons open social profile pages or the phone
 * dialer. onCreate binds views and click listeners in initialize, then styles and animates them in
 * initializeLogic, so the views must be bound before they are styled. Each click blanks the
 * button's background, schedules a restore on the shared Timer 120 ms later, and then fires an
 * Intent. The restore is posted back to the UI thread because a TimerTask runs on the timer's own
 * thread.
 */
package com.mirivo.rabbana;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AboutActivity extends Activity {
	
	/**
	 * One Timer thread serves every button, and its tasks are not tied to the view lifecycle,
	 * which is why onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	/**
	 * Holds only the most recently scheduled restore; each click overwrites it, so earlier tasks
	 * still run but can no longer be reached through this field.
	 */
	private TimerTask resetTask;
	
	private HorizontalScrollView banner1;
	private ScrollView vscroll2;
	private LinearLayout linear1;
	private ImageView imageview3;
	private TextView design;
	private ScrollView vscroll3;
	private TextView contact;
	private LinearLayout linear7;
	private ScrollView vscroll4;
	private TextView rights;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private WebView webview1;
	private LinearLayout banner2;
	private Button fb;
	private Button instagram;
	private Button twitter;
	private Button call;
	
	/**
	 * Reused by the three web buttons; each click overwrites its data URI before starting it.
	 */
	private Intent browserIntent = new Intent();
	/**
	 * Set to ACTION_DIAL on each call click, which opens the dialer with the number filled in
	 * rather than placing the call.
	 */
	private Intent dialIntent = new Intent();
	/**
	 * Moves linear1 along Y, sliding it in from one screen width above its resting place.
	 */
	private ObjectAnimator translateYAnimator = new ObjectAnimator();
	/**
	 * Slides vscroll2 in horizontally from one screen width to the left over 800 ms, so it settles
	 * before linear1's 1500 ms drop ends.
	 */
	private ObjectAnimator translateXAnimator = new ObjectAnimator();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		
		vscroll2 = (ScrollView) findViewById(R.id.vscroll2);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		design = (TextView) findViewById(R.id.design);
		vscroll3 = (ScrollView) findViewById(R.id.vscroll3);
		contact = (TextView) findViewById(R.id.contact);
		banner1 = (HorizontalScrollView) findViewById(R.id.banner1);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		vscroll4 = (ScrollView) findViewById(R.id.vscroll4);
		rights = (TextView) findViewById(R.id.rights);
		banner2 = (LinearLayout) findViewById(R.id.banner2);
		fb = (Button) findViewById(R.id.fb);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		instagram = (Button) findViewById(R.id.instagram);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		twitter = (Button) findViewById(R.id.twitter);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		call = (Button) findViewById(R.id.call);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		webview1 = (WebView) findViewById(R.id.webview1);
		// JavaScript and zoom are enabled before anything loads; the only content loaded is the
		// static data URL from initializeLogic.
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// clear the background briefly as press feedback, then restore it
				fb.setBackgroundResource(0);
				resetTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fb.setBackgroundResource(R.drawable.facb);
							}
						});
					}
				};
				// The 120 ms is the length of the press flash; the Intent starts at once, so the
				// restore usually runs while the next screen covers this one.
				_timer.schedule(resetTask, 120);
				browserIntent.setData(Uri.parse("https://www.facebook.com/sample.author"));
				startActivity(browserIntent);
			}
		});
		
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				instagram.setBackgroundResource(0);
				resetTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								instagram.setBackgroundResource(R.drawable.ins);
							}
						});
					}
				};
				_timer.schedule(resetTask, 120);
				browserIntent.setData(Uri.parse("https://www.instagram.com/sample_author/"));
				startActivity(browserIntent);
			}
		});
		
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				twitter.setBackgroundResource(0);
				resetTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								twitter.setBackgroundResource(R.drawable.twi);
							}
						});
					}
				};
				_timer.schedule(resetTask, 120);
				browserIntent.setData(Uri.parse("https://twitter.com/Sample_Author?lang=en"));
				startActivity(browserIntent);
			}
		});
		
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				call.setBackgroundResource(0);
				resetTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								call.setBackgroundResource(R.drawable.what);
							}
						});
					}
				};
				_timer.schedule(resetTask, 120);
				dialIntent.setAction(Intent.ACTION_DIAL);
				dialIntent.setData(Uri.parse("tel:0015550100"));
				startActivity(dialIntent);
			}
		});
		
		// Setting any WebViewClient keeps navigation inside this WebView instead of handing URLs
		// to another app; both overrides only defer to the default behaviour.
		webview1.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				super.onPageFinished(_param1, _param2);
			}
		});
	}
	
	private void initializeLogic() {
		// An 8 px inset on every side with the same 90 px corner radii inside and out draws a
		// ring. On a 400×200 view the outer rounded rectangle is filled except for a 384×184 hole,
		// leaving an 8 px frame.
		final RectF rect = new RectF(8, 8, 8, 8);
		final float[] radii = {90, 90, 90, 90, 90, 90, 90, 90};
		final RoundRectShape shape = new RoundRectShape(radii, rect, radii);
		final ShapeDrawable back = new ShapeDrawable(shape);
		// SRC_IN with opaque black turns every drawn pixel of the frame black while the hole stays
		// transparent.
		back.setColorFilter(Color.parseColor("#FF000000"), PorterDuff.Mode.SRC_IN);
		linear1.setBackground(back);
		getActionBar().setTitle("About Creator");
		translateYAnimator.setTarget(linear1);
		translateYAnimator.setPropertyName("translationY");
		// The start offset is minus the display width, e.g. −1080 px on a 1080 px wide screen, so
		// linear1 begins fully off screen above and moves at constant speed to 0 over 1500 ms.
		translateYAnimator.setFloatValues(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), 0);
		translateYAnimator.setDuration(1500);
		translateYAnimator.setInterpolator(new LinearInterpolator());
		translateYAnimator.start();
		translateXAnimator.setTarget(vscroll2);
		translateXAnimator.setPropertyName("translationX");
		translateXAnimator.setFloatValues(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), 0);
		translateXAnimator.setDuration(800);
		translateXAnimator.setInterpolator(new LinearInterpolator());
		translateXAnimator.start();
		// A data: URL renders the inline HTML directly, so the scrolling marquee needs no network
		// fetch.
		webview1.loadUrl("data:text/html,<html><body><marquee>Don't Forget To Rate Us 5 Stars In Play Store</marquee></body><html>");
		design.setText("Designed And Maked By\nSample Author");
		rights.setText("All Rights Reserved ©®\n  Example_Studio ");
		// The second argument 0 is Typeface.NORMAL; the same asset font is loaded separately for
		// each TextView.
		design.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
		rights.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/quranictaha.ttf"), 0);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer thread; a pending restore has no screen left to touch.
		_timer.cancel();
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen.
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
		// Both ends are inclusive: min 1, max 6 gives nextInt(6) + 1, i.e. 1 to 6. If max is below
		// min, the bound is zero or negative and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only entries whose value is true are kept, since the array can also hold positions
		// marked false; checked rows 2 and 5 give [2.0, 5.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the screen density, e.g. 16 dp at density 2.0 gives 32.0 px.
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
