/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): not the real SDK; shows a placeholder banner, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	/**
	 * Unlike Google Mobile Ads, nothing is fetched: a yellow "AD" view sized in dp appears at
	 * once.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdMob", "AdView loadAd unit=" + adUnitId + " size=" + adSize.width + "x" + adSize.height);
		float dp = getResources().getDisplayMetrics().density;
		TextView ad = new TextView(getContext());
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.YELLOW);
		removeAllViews();
		addView(ad, new LayoutParams((int) (adSize.width * dp), (int) (adSize.height * dp)));
	}
}
