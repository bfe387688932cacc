/* Stand-in for the AdGeneration SDK (com.socdm.d.adgeneration): not the real SDK; no network, a load shows a plain "AD" placeholder. */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADG extends FrameLayout {
	/** ad sizes in dp */
	public enum AdFrameSize {
		SP(320, 50), RECT(300, 250);

		final int width;
		final int height;

		AdFrameSize(int w, int h) {
			width = w;
			height = h;
		}
	}

	private static final String TAG = "ADG";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String locationId;
	private AdFrameSize frameSize = AdFrameSize.SP;
	private ADGListener listener;
	private TextView placeholder;

	/** a load: shows the placeholder and reports the ad received */
	private final Runnable load = new Runnable() {
		@Override
		public void run() {
			if (placeholder == null) {
				placeholder = new TextView(getContext());
				placeholder.setText("AD");
				placeholder.setGravity(Gravity.CENTER);
				placeholder.setBackgroundColor(Color.LTGRAY);
				float d = getResources().getDisplayMetrics().density;
				addView(placeholder, new LayoutParams((int) (frameSize.width * d), (int) (frameSize.height * d)));
			}
			Log.d(TAG, "onReceiveAd: " + locationId);
			if (listener != null) {
				listener.onReceiveAd();
			}
		}
	};

	public ADG(Context context) {
		super(context);
	}

	public void setLocationId(String id) {
		locationId = id;
	}

	public void setAdFrameSize(AdFrameSize size) {
		frameSize = size;
	}

	public void setAdListener(ADGListener l) {
		listener = l;
	}

	/** loads an ad; the result is posted to the main looper */
	public void start() {
		Log.d(TAG, "start: " + locationId + " " + frameSize);
		handler.removeCallbacks(load);
		handler.post(load);
	}

	/** stops loading */
	public void stop() {
		Log.d(TAG, "stop: " + locationId);
		handler.removeCallbacks(load);
	}
}
