package jp.co.welrovan.ad;

/**
 * movie ad results for the game
 */
public interface MovieAdFinishListener {
	/**
	 * the ad for req_code ended; isShown is true when it was viewed
	 */
	void onAdFinished(boolean isShown, int req_code);

	/**
	 * the end card was closed
	 */
	void onCloseEndCard();
}
