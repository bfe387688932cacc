/* Stand-in for the SmaAD video SDK (jp.gmotech.smaad.video.ad): not the real SDK; no network. */
package jp.gmotech.smaad.video.ad;

public interface SmaAdVideoListener {
	void onSmaAdEndcardClosed();
	void onSmaAdVideoComplete(String pay);
	void onSmaAdVideoError(int errorCode);
	void onSmaAdVideoInitEnd();
	void onSmaAdVideoInitError(int errorCode);
	void onSmaAdVideoReady();
	void onSmaAdVideoStart();
	void onSmaAdVideoStop();
}
