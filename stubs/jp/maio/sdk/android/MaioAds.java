/* Stand-in for the maio SDK (jp.maio.sdk.android): not the real SDK; with no server to list a media's zones, every zone
   has a placeholder ad once init is done, except while it plays; no network. */
package jp.maio.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class MaioAds {
	private static final String TAG = "Maio";
	private static final int VIDEO_SECONDS = 15;
	private static final Set<String> playingZones = new HashSet<String>();
	private static Activity activity;
	private static MaioAdsListener listener;
	private static boolean initialized = false;

	public static void init(Activity a, String mediaId, MaioAdsListener l) {
		Log.i(TAG, "init media=" + mediaId);
		activity = a;
		listener = l;
		initialized = false;
		playingZones.clear();
		post(new Runnable() {
			public void run() {
				initialized = true;
				Log.i(TAG, "initialized");
				listener.onInitialized();
			}
		});
	}

	public static boolean canShow(String zoneId) {
		return initialized && !playingZones.contains(zoneId);
	}

	public static void show(final String zoneId) {
		Log.i(TAG, "show zone=" + zoneId);
		playingZones.add(zoneId);
		final Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView v = new TextView(activity);
		v.setText("AD");
		ad.setContentView(v);
		ad.show();
		post(new Runnable() {
			public void run() {
				listener.onChangedCanShow(zoneId, false);
				ad.dismiss();
				Log.i(TAG, "ad finished zone=" + zoneId);
				// The ad is always reported as not skipped, with a fixed 15 seconds of play time
				// and duration; the real SDK reports what was actually played.
				listener.onFinishedAd(VIDEO_SECONDS, false, VIDEO_SECONDS, zoneId);
				post(new Runnable() {
					public void run() {
						playingZones.remove(zoneId);
						Log.i(TAG, "ad ready zone=" + zoneId);
						listener.onChangedCanShow(zoneId, true);
					}
				});
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
