/* Stand-in for the Vungle Publisher SDK (com.vungle.publisher): not the real SDK; no network. */
package com.vungle.publisher;

public interface EventListener {
	void onAdStart();
	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdUnavailable(String reason);
}
