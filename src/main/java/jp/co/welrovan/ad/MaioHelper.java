package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import jp.co.welrovan.ninjalove.R;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioHelper extends BaseHelper {
	private Activity activity = null;

	/**
	 * constructor
	 */
	public MaioHelper(){
	}

	/**
	 * init: returns the zone ids, "highZone,lowZone" for each request code
	 */
	public List<String> init(Activity a, MovieAdFinishListener l){
		activity = a;
		mFinishListener = l;

		String media_id = activity.getString(R.string.maio_media_id);
		MaioAds.init(activity, media_id, m_MaioAdsListener);
		Log.i("MaioHelper::", "init: media_id = " + media_id);
		return Arrays.asList(activity.getResources().getStringArray(R.array.maio_zone_ids));
	}

	/**
	 * resume: the maio SDK has no lifecycle calls
	 */
	public void resume(){
	}

	/**
	 * pause: the maio SDK has no lifecycle calls
	 */
	public void pause(){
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
		return zone != null && MaioAds.canShow(zone);
	}

	/**
	 * show video; a failed finish at once when the zone has none ready
	 */
	public void show(String zone, int req_code){
		if(isReady(zone)){
			mMovieAdReqCode = req_code;
			MaioAds.show(zone);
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
	public MaioAdsListener m_MaioAdsListener = new MaioAdsListener() {
		@Override
		public void onInitialized() {
			Log.d("MaioHelper::", "onInitialized()");
		}

		@Override
		public void onChangedCanShow(String zone, boolean newValue) {
			Log.d("MaioHelper::", "onChangedCanShow(): " + zone + " " + newValue);
		}

		@Override
		public void onFinishedAd(int playtime, final boolean skipped, int duration, String zone) {
			Log.d("MaioHelper::", "onFinishedAd(): " + zone + " skipped=" + skipped + " " + playtime + "/" + duration);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(!skipped, mMovieAdReqCode);
					}
				}
			});
		}
	};
}
