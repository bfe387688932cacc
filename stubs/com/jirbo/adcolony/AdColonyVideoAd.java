/* Stand-in for the AdColony SDK (com.jirbo.adcolony): not the real SDK; shows a placeholder for a video, no network. */
package com.jirbo.adcolony;

import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zone;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		zone = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener l) {
		listener = l;
		return this;
	}

	public boolean isReady() {
		return AdColony.readyZones.contains(zone);
	}

	/**
	 * No video plays, unlike AdColony: the placeholder closes on the next main-looper task and is
	 * reported as started, then finished.
	 */
	public void show() {
		Log.i(AdColony.TAG, "show zone=" + zone);
		AdColony.readyZones.remove(zone);
		final Dialog ad = new Dialog(AdColony.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView v = new TextView(AdColony.activity);
		v.setText("AD");
		ad.setContentView(v);
		ad.show();
		AdColony.post(new Runnable() {
			public void run() {
				listener.onAdColonyAdStarted(AdColonyVideoAd.this);
				ad.dismiss();
				shown = true;
				Log.i(AdColony.TAG, "ad shown zone=" + zone);
				listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
				AdColony.load(zone);
			}
		});
	}
}
