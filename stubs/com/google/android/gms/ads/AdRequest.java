package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, not the real ads SDK: the ad service is not rebuilt here.
 * It holds nothing; the screens only build one and hand it to AdView.loadAd.
 */
public final class AdRequest {
	
	private AdRequest() {
	}
	
	public static final class Builder {
		
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
