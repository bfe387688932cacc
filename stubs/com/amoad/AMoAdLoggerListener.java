/* Stand-in for the AMoAd SDK (com.amoad): not the real SDK. */
package com.amoad;

public interface AMoAdLoggerListener {
	void onLog(int level, String tag, String msg, Throwable throwable);
}
