/* Stand-in for Google Analytics (com.google.android.gms.analytics): not the real SDK; sends nothing. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	// the xml configuration is not read
	public Tracker newTracker(int configResId) {
		return new Tracker("xml:" + configResId);
	}
}
