/* Stand-in for the AMoAd SDK (com.amoad): not the real SDK; passes the stand-in's own log lines on. */
package com.amoad;

import android.util.Log;

public class AMoAdLogger {
	private static final String TAG = "AMoAd";
	private static final AMoAdLogger instance = new AMoAdLogger();
	private boolean enabled = false;
	private AMoAdLoggerListener listener;

	public static AMoAdLogger getInstance() {
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAMoAdLoggerListener(AMoAdLoggerListener l) {
		listener = l;
	}

	void log(String msg) {
		Log.i(TAG, msg);
		if (enabled && listener != null) {
			listener.onLog(Log.INFO, TAG, msg, null);
		}
	}
}
