/* Stand-in for the Adjust SDK (com.adjust.sdk): not the real SDK; logs events, sends nothing. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	private static final String TAG = "Adjust";

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void trackEvent(AdjustEvent event) {
		Log.i(TAG, "trackEvent token=" + event.token + " revenue=" + event.revenue + " currency=" + event.currency);
	}
}
