/* Stand-in for the IGAWorks SDK (com.igaworks): not the real SDK; logs calls, sends nothing. */
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
	public static void startApplication(Context context) {
		Log.i("IGAW", "startApplication " + context.getClass().getName());
	}

	public static void startSession(Context context) {
		Log.i("IGAW", "startSession " + context.getClass().getName());
	}

	public static void endSession() {
		Log.i("IGAW", "endSession");
	}
}
