/*
 * Drives the SmaAD video SDK for a single zone id read from string resources. init registers
 * m_SmaAdVideoListener and runs resume, resume and pause reach the SDK only after init, and show
 * either plays a video or reports failure at once. Readiness is kept in old_isReady, which the
 * ready and start callbacks flip and which isReady and getState read. Finish, error and stop
 * callbacks are posted to the activity's UI thread and passed to mFinishListener with the request
 * code kept by the last show that played.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import jp.co.welrovan.ninjalove.R;
import jp.gmotech.smaad.video.ad.SmaAdVideo;
import jp.gmotech.smaad.video.ad.SmaAdVideoListener;

public class SmaADHelper extends BaseHelper {
	static public String getIdStrings(Activity activity) {
		return "SmaAD:\n"
				+ "  zone_id=" + activity.getString(R.string.smaad_zone_id) + "\n";
	}

	/**
	 * Set only by init; show reads the zone id through it with no guard, so show needs init to
	 * have run first.
	 */
	private Activity activity = null;
	private boolean is_init = false;
	/**
	 * getState overwrites this from isReady on every call, 0 when ready and 1 otherwise, so a
	 * value from setState lasts only until the next getState.
	 */
	private int mState = 1;
	private boolean old_isReady = false;
	private String userId = "userId";

	/**
	 * constructor
	 */
	public SmaADHelper(){
	}

	/**
	 * set current state for view
	 */
	public void setState(int state){
		mState = state;
	}

	/**
	 * get current state for view
	 */
	public int getState(){
		if(!isReady()){
			old_isReady = false;
			mState = 1;
		}else{
			old_isReady = true;
			mState = 0;
		}
		return mState;
	}

	/**
	 * init
	 */
	public void init(Activity a, MovieAdFinishListener l){
		activity = a;

		mFinishListener = l;
		old_isReady = false;
		mState = 1;

		// The listener is passed in here, so callbacks can start only after this call; is_init is
		// set next so that the resume call below really sends the first onResume.
		SmaAdVideo.initialize(activity, activity.getString(R.string.smaad_zone_id), userId, true, m_SmaAdVideoListener);
		Log.d("SmaAD", "SmaAdVideo.initialize(): " + activity.getString(R.string.smaad_zone_id) + " : " + userId);
		is_init = true;
		resume();
	}

	/**
	 * resume
	 */
	public void resume(){
		// Before init this does nothing.
		if(is_init == true){
			SmaAdVideo.onResume(activity.getString(R.string.smaad_zone_id));
		}
	}

	/**
	 * pause
	 */
	public void pause(){
		if(is_init == true){
			SmaAdVideo.onPause(activity.getString(R.string.smaad_zone_id));
		}
	}

	/**
	 * show video
	 */
	public void show(int req_code){
		// With no playable video the listener gets a failed finish for this req_code plus an end-card
		// close at once; a video still playing keeps its own request code.
		if(SmaAdVideo.canPlayVideo(activity.getString(R.string.smaad_zone_id))) {
			// Stored only when a video plays, so a failed show leaves the code that later
			// callbacks report unchanged.
			mMovieAdReqCode = req_code;
			SmaAdVideo.playVideo(activity, activity.getString(R.string.smaad_zone_id));
		}else{
			if (mFinishListener != null) {
				mFinishListener.onAdFinished(false, req_code);
				mFinishListener.onCloseEndCard();
			}
		}
	}

	/**
	 * is movie load
	 */
	public boolean isReady(){
		// Not asked of the SDK: it is the flag last set by init, onSmaAdVideoReady or
		// onSmaAdVideoStart.
		return old_isReady;
	}

	// --------------------------------
	// event process
	// --------------------------------
	public MovieAdFinishListener mFinishListener = null;
	public SmaAdVideoListener m_SmaAdVideoListener = new SmaAdVideoListener() {
		@Override
		public void onSmaAdEndcardClosed() {
			Log.d("SmaAD", "onSmaAdEndcardClosed()");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onCloseEndCard();
					}
				}
			});
		}

		@Override
		public void onSmaAdVideoComplete(String pay) {
			// Reports success only; the end-card close comes separately through
			// onSmaAdEndcardClosed.
			Log.d("SmaAD", "onSmaAdVideoComplete(): " + pay);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(true, mMovieAdReqCode);
					}
				}
			});
		}

		@Override
		public void onSmaAdVideoError(int errorCode) {
			Log.d("SmaAD", "onSmaAdVideoError(): errorCode=" + errorCode);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(false, mMovieAdReqCode);
						mFinishListener.onCloseEndCard();
					}
				}
			});
		}

		@Override
		public void onSmaAdVideoInitEnd() {
			// Init outcomes are only logged; readiness waits for onSmaAdVideoReady.
			Log.d("SmaAD", "onSmaAdVideoInitEnd()");
		}

		@Override
		public void onSmaAdVideoInitError(int errorCode) {
			Log.d("SmaAD", "onSmaAdVideoInitError(): errorCode=" + errorCode);
		}

		@Override
		public void onSmaAdVideoReady() {
			Log.d("SmaAD", "onSmaAdVideoReady()");
			mState = 0;
			old_isReady = true;
		}

		@Override
		public void onSmaAdVideoStart() {
			Log.d("SmaAD", "onSmaAdVideoStart()");
			mState = 1;
			old_isReady = false;
		}

		@Override
		public void onSmaAdVideoStop() {
			Log.d("SmaAD", "onSmaAdVideoStop()");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(false, mMovieAdReqCode);
						mFinishListener.onCloseEndCard();
					}
				}
			});
		}
	};

}
