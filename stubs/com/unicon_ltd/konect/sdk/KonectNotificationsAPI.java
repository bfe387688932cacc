/* Stand-in for the Konect notifications SDK (com.unicon_ltd.konect.sdk): not the real SDK; logs calls, no network. */
package com.unicon_ltd.konect.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class KonectNotificationsAPI {
	public static void processIntent(Intent intent) {
		Log.i("Konect", "processIntent " + intent);
	}

	public static void requestOverlayPermission(Activity activity, boolean request) {
		Log.i("Konect", "requestOverlayPermission " + activity.getClass().getName() + " " + request);
	}
}
