/* Stand-in for the AdColony SDK (com.jirbo.adcolony): not the real SDK; each configured zone gets a placeholder ad, no network. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	static final String TAG = "AdColony";
	static final Set<String> readyZones = new HashSet<String>();
	private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<AdColonyAdAvailabilityListener>();
	static Activity activity;

	/**
	 * Unlike the AdColony SDK, nothing downloads: each listed zone just turns ready in one posted
	 * main-looper task.
	 */
	public static void configure(Activity a, String clientOptions, String appId, String... zoneIds) {
		Log.i(TAG, "configure options=" + clientOptions + " app=" + appId + " zones=" + Arrays.toString(zoneIds));
		activity = a;
		readyZones.clear();
		listeners.clear();
		for (String zone : zoneIds) {
			load(zone);
		}
	}

	/** The zone's next ad becomes available, told to the listeners. */
	static void load(final String zone) {
		post(new Runnable() {
			public void run() {
				readyZones.add(zone);
				Log.i(TAG, "ad available zone=" + zone);
				for (AdColonyAdAvailabilityListener l : listeners) {
					l.onAdColonyAdAvailabilityChange(true, zone);
				}
			}
		});
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener l) {
		listeners.add(l);
	}

	public static void resume(Activity a) {
		activity = a;
		Log.i(TAG, "resume");
	}

	public static void pause() {
		Log.i(TAG, "pause");
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
