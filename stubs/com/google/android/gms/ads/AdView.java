package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, not the real ads SDK: no ad is fetched. A layout
 * holds it like any view; loadAd fills the banner with a plain grey placeholder.
 */
public class AdView extends View {
	
	/**
	 * The ads library's AdView is a ViewGroup; this one is a plain View.
	 */
	public AdView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}
	
	public void loadAd(AdRequest _request) {
		setBackgroundColor(Color.LTGRAY);
	}
}
