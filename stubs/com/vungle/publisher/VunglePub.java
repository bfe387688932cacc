/* Stand-in for the Vungle Publisher SDK (com.vungle.publisher): not the real SDK; shows a placeholder for a video, no network. */
package com.vungle.publisher;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class VunglePub {
	private static final String TAG = "Vungle";
	private static final int VIDEO_MILLIS = 15000;
	private static VunglePub instance;
	private Context context;
	private EventListener[] listeners = new EventListener[0];
	private boolean playable = false;

	public static VunglePub getInstance() {
		if (instance == null) {
			instance = new VunglePub();
		}
		return instance;
	}

	public void init(Context c, String appId) {
		Log.i(TAG, "init app=" + appId);
		context = c;
		playable = false;
		loadAd();
	}

	/** The next ad becomes playable, told to the listeners then registered. */
	private void loadAd() {
		post(new Runnable() {
			public void run() {
				playable = true;
				Log.i(TAG, "ad playable");
				for (EventListener l : listeners) {
					l.onAdPlayableChanged(true);
				}
			}
		});
	}

	public void setEventListeners(EventListener... l) {
		listeners = l.clone();
		Log.i(TAG, "setEventListeners " + l.length);
	}

	public void clearEventListeners() {
		listeners = new EventListener[0];
		Log.i(TAG, "clearEventListeners");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		Log.i(TAG, "playAd playable=" + playable);
		if (!playable) {
			post(new Runnable() {
				public void run() {
					for (EventListener l : listeners) {
						l.onAdUnavailable("no ad loaded");
					}
				}
			});
			return;
		}
		playable = false;
		final Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView v = new TextView(context);
		v.setText("AD");
		ad.setContentView(v);
		ad.show();
		post(new Runnable() {
			public void run() {
				for (EventListener l : listeners) {
					l.onAdPlayableChanged(false);
					l.onAdStart();
				}
				ad.dismiss();
				Log.i(TAG, "ad viewed");
				for (EventListener l : listeners) {
					// Every view here is reported complete, with a fixed 15000 ms watched and
					// 15000 ms duration; the real SDK reports the video's actual times.
					l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
					l.onAdEnd(true, false);
				}
				loadAd();
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
