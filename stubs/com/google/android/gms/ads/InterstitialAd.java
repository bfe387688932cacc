/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): not the real SDK; shows a placeholder, no network. */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
	private static final String TAG = "AdMob";
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	/**
	 * No network fetch, unlike Google Mobile Ads: a posted main-looper task fails with code 1 for
	 * a null or empty unit id, and otherwise succeeds.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "InterstitialAd loadAd unit=" + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					Log.i(TAG, "InterstitialAd failed: invalid request");
					listener.onAdFailedToLoad(1); // 1: invalid request
				} else {
					loaded = true;
					Log.i(TAG, "InterstitialAd loaded unit=" + adUnitId);
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows even when not loaded, unlike Google Mobile Ads.
	 */
	public void show() {
		Log.i(TAG, "InterstitialAd show unit=" + adUnitId);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.DKGRAY);
		TextView ad = new TextView(context);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		root.addView(ad);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				loaded = false;
				Log.i(TAG, "InterstitialAd closed unit=" + adUnitId);
				listener.onAdClosed();
			}
		});
		root.addView(close);
		dialog.setContentView(root);
		dialog.setCancelable(false);
		dialog.show();
	}
}
