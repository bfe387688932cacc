/*
 * Drives the VunglePub singleton: init sets it up with the app id from string resources, registers
 * m_vungleAdsListener and calls resume, and pause, resume and destroy reach it once init has run.
 * Readiness comes only from onAdPlayableChanged, which writes the static old_isReady and mState
 * read by isReady, getState and show. show plays only when ready and saves the request code that
 * onAdEnd and onAdUnavailable pass to mFinishListener on the activity's UI thread.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import jp.co.welrovan.ninjalove.R;

public class VungleHelper extends BaseHelper {
	static public String getIdStrings(Activity activity) {
		return "Vungle:\n"
				+ "  app_id=" + activity.getString(R.string.vungle_app_id) + "\n";
	}

	private Activity activity = null;
	private VunglePub vunglePub = null;

	/**
	 * Static, so every instance shares one readiness flag and one state.
	 */
	private static boolean old_isReady = false;
	private static boolean is_finish = false;

	private static int mState = 1;

    /**
	 * constructor
	 */
	public VungleHelper(){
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
			mState = 1;
		}else{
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

		// Listeners are registered after init, and resume runs last, once vunglePub is non-null.
		vunglePub = VunglePub.getInstance();
		vunglePub.init(activity, activity.getString(R.string.vungle_app_id));
		vunglePub.setEventListeners(m_vungleAdsListener);
		Log.i("VungleHelper::", "init: version:VungleDroid/4.0.2 app_id = " + activity.getString(R.string.vungle_app_id));

		resume();
	}

	/**
	 * resume
	 */
	public void resume(){
		// vunglePub stays null until init, so before it resume, pause and destroy do nothing.
		if(vunglePub != null){
			vunglePub.onResume();
			Log.i("VungleHelper::", "init: isAdPlayable: " + vunglePub.isAdPlayable());
		}
	}

	/**
	 * pause
	 */
	public void pause(){
		if(vunglePub != null){
			vunglePub.onPause();
		}
	}

	/**
	 * destroy
	 */
	public void destroy(){
		// After this no SDK events reach mFinishListener; only init registers the listener again.
		if(vunglePub != null){
			vunglePub.clearEventListeners();
		}
	}

	/**
	 * show video
	 */
	public void show(int req_code){
		// When no ad is playable nothing happens: mFinishListener gets no call and the saved
		// request code is kept.
		if(isReady()){
			mMovieAdReqCode = req_code;
			is_finish = false;
			vunglePub.playAd();
		}
	}

	/**
	 * is movie load
	 */
	public boolean isReady(){
		return old_isReady;
	}

	// --------------------------------
	// event process
	// --------------------------------
	public MovieAdFinishListener mFinishListener = null;
	public EventListener m_vungleAdsListener = new EventListener(){
		@Override public void onAdStart(){
			//Called before playing an ad
		}

		// Success is taken from wasSuccessfulView alone; either way the request code last saved by
		// show is reported.
		@Override public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			Log.i("Vungle::", "onAdEnd(): skipped=" + wasCallToActionClicked + "  wasSuccessfulView=" + wasSuccessfulView);

			//Called after playing an ad
			//wasSuccessfulView is true if the user viewed and
			//watched the ad to completion, false otherwise.
			if(wasSuccessfulView == true){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mFinishListener != null) {
							mFinishListener.onAdFinished(true, mMovieAdReqCode);
						}
					}
				});
			}else{
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mFinishListener != null) {
							mFinishListener.onAdFinished(false, mMovieAdReqCode);
						}
					}
				});
			}
		}

		@Override public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			//Called after a video is completed viewing
			Log.w("Vungle::", "onVideoView(): isCompletedView=" + isCompletedView
					+ " watchedMillis=" + watchedMillis
					+ " videoDurationMillis=" + videoDurationMillis);
		}

		@Override public void onAdPlayableChanged(boolean isAdPlayable){
			//Called when an ad becomes available to play (or not)
			Log.d("Vungle::", "onAdPlayableChanged: " + isAdPlayable);
			// Example: playable true sets 0; a change from ready to not playable sets 1; not
			// playable while already not ready leaves mState as it was.
			if(old_isReady == true && isAdPlayable == false){
				mState = 1;
			}else if(isAdPlayable == true){
				mState = 0;
			}
			old_isReady = isAdPlayable;
		}

		@Override public void onAdUnavailable(String reason){
			//ad failed to load
			Log.d("Vungle::", "onAdUnavailable: " + reason);
			// Reported as a failed finish with the last saved request code, even when no show call
			// started a play.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFinishListener != null) {
						mFinishListener.onAdFinished(false, mMovieAdReqCode);
					}
				}
			});
		}
	};

}
