/*
 * Wraps the AdColony video SDK for the game. init configures the SDK with the app id and zone list
 * read from resources and registers an availability listener; after that, resume and pause pass
 * lifecycle calls on to the SDK. show plays a ready zone's video and stores the request code in
 * the inherited mMovieAdReqCode. When playback ends, the ad listener reports on the UI thread
 * whether the ad was shown, together with that stored code. A null or unready zone gets an
 * immediate failed finish instead.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.Arrays;
import java.util.List;

import jp.co.welrovan.ninjalove.R;

public class AdColonyHelper extends BaseHelper {
	private Activity activity = null;
	/**
	 * Set only by init. resume and pause do nothing before then, because the SDK is not yet
	 * configured and activity is still null.
	 */
	private boolean is_init = false;

	/**
	 * constructor
	 */
	public AdColonyHelper(){
	}

	/**
	 * init: returns the zone ids, one for each request code
	 */
	public List<String> init(Activity a, MovieAdFinishListener l){
		activity = a;
		mFinishListener = l;

		String app_id = activity.getString(R.string.adcolony_app_id);
		String[] zone_ids = activity.getResources().getStringArray(R.array.adcolony_zone_ids);
		// The zone ids passed here are the same list returned to the caller. So index i of the
		// returned list is the zone that getZoneIdByReqCode gives for request code i.
		AdColony.configure(activity, "version:1.0,store:google", app_id, zone_ids);
		AdColony.addAdAvailabilityListener(m_AdColonyAvailabilityListener);
		Log.i("AdColonyHelper::", "init: app_id = " + app_id + " zones = " + zone_ids.length);
		is_init = true;
		return Arrays.asList(zone_ids);
	}

	/**
	 * resume
	 */
	public void resume(){
		if(is_init == true){
			AdColony.resume(activity);
		}
	}

	/**
	 * pause
	 */
	public void pause(){
		if(is_init == true){
			AdColony.pause();
		}
	}

	/**
	 * get current state for view: 0 when ready, 1 when not
	 */
	public int getState(String zone){
		return isReady(zone) ? 0 : 1;
	}

	/**
	 * is movie load
	 */
	public boolean isReady(String zone){
		// A null zone, meaning a request code with no zone, counts as not ready without calling
		// the SDK. Otherwise a fresh AdColonyVideoAd asks the SDK about that zone.
		return zone != null && new AdColonyVideoAd(zone).isReady();
	}

	/**
	 * show video; a failed finish at once when the zone has none ready
	 */
	public void show(String zone, int req_code){
		if(isReady(zone)){
			// Stored before show so the attempt-finished callback can report which request it
			// belongs to. Only one code is held, so a second show before the first finishes
			// replaces it.
			mMovieAdReqCode = req_code;
			new AdColonyVideoAd(zone).withListener(m_AdColonyAdListener).show();
		}else{
			if (mFinishListener != null) {
				mFinishListener.onAdFinished(false, req_code);
			}
		}
	}

	// --------------------------------
	// event process
	// --------------------------------
	public MovieAdFinishListener mFinishListener = null;
	public AdColonyAdAvailabilityListener m_AdColonyAvailabilityListener = new AdColonyAdAvailabilityListener() {
		@Override
		public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
			Log.d("AdColonyHelper::", "onAdColonyAdAvailabilityChange(): " + zone + " " + available);
		}
	};
	public AdColonyAdListener m_AdColonyAdListener = new AdColonyAdListener() {
		@Override
		public void onAdColonyAdStarted(AdColonyAd ad) {
			Log.d("AdColonyHelper::", "onAdColonyAdStarted()");
		}

		@Override
		public void onAdColonyAdAttemptFinished(final AdColonyAd ad) {
			Log.d("AdColonyHelper::", "onAdColonyAdAttemptFinished(): shown=" + ad.shown());
			// Hands the result to the UI thread, so the listener runs there whichever thread the
			// SDK calls back on.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(ad.shown(), mMovieAdReqCode);
					}
				}
			});
		}
	};
}
