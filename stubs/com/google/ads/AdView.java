// Stand-in for the ads SDK's AdView: a plain, empty View; loadAd reaches no server.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private AdRequest mLastRequest;

	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
	}

	public void loadAd(AdRequest pAdRequest) {
		mLastRequest = pAdRequest;
	}

	/** The request of the last loadAd, or null before any. */
	public AdRequest getLastRequest() {
		return mLastRequest;
	}
}
