/* Stand-in for the maio SDK (jp.maio.sdk.android): not the real SDK; no network. */
package jp.maio.sdk.android;

public abstract class MaioAdsListener {
	public void onInitialized() {
	}

	public void onChangedCanShow(String zoneId, boolean newValue) {
	}

	public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
	}
}
