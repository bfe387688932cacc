/* Stand-in for the SmaAD video SDK (jp.gmotech.smaad.video.ad): not the real SDK; shows a placeholder for a video, no network. */
package jp.gmotech.smaad.video.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class SmaAdVideo {
	private static final String TAG = "SmaAD";
	private static final Set<String> readyZones = new HashSet<String>();
	private static SmaAdVideoListener listener;
	private static String user;

	public static void initialize(Activity activity, String zoneId, String userId, boolean flag, SmaAdVideoListener l) {
		Log.i(TAG, "initialize zone=" + zoneId + " user=" + userId + " flag=" + flag);
		listener = l;
		user = userId;
		readyZones.remove(zoneId);
		post(new Runnable() {
			public void run() {
				listener.onSmaAdVideoInitEnd();
			}
		});
		load(zoneId);
	}

	/** The zone's next video becomes ready, told to the listener. */
	private static void load(final String zone) {
		post(new Runnable() {
			public void run() {
				readyZones.add(zone);
				Log.i(TAG, "video ready zone=" + zone);
				listener.onSmaAdVideoReady();
			}
		});
	}

	public static void onResume(String zone) {
		Log.i(TAG, "onResume zone=" + zone);
	}

	public static void onPause(String zone) {
		Log.i(TAG, "onPause zone=" + zone);
	}

	public static boolean canPlayVideo(String zone) {
		return readyZones.contains(zone);
	}

	public static void playVideo(Activity activity, final String zone) {
		Log.i(TAG, "playVideo zone=" + zone);
		readyZones.remove(zone);
		final Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView v = new TextView(activity);
		v.setText("AD");
		ad.setContentView(v);
		ad.show();
		post(new Runnable() {
			public void run() {
				listener.onSmaAdVideoStart();
				ad.dismiss();
				Log.i(TAG, "video complete zone=" + zone);
				listener.onSmaAdVideoComplete(user);
				listener.onSmaAdEndcardClosed();
				load(zone);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
