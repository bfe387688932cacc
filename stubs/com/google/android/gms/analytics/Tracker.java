/* Stand-in for Google Analytics (com.google.android.gms.analytics): not the real SDK; logs hits, sends nothing. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean adIdCollection;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		adIdCollection = enabled;
	}

	public void setScreenName(String name) {
		screenName = name;
	}

	/**
	 * Only logs the hit; Google Analytics would dispatch it.
	 */
	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", "send tid=" + trackingId + " adid=" + adIdCollection + " screen=" + screenName + " " + hit);
	}
}
