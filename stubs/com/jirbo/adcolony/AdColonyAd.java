/* Stand-in for the AdColony SDK (com.jirbo.adcolony): not the real SDK; no network. */
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown = false;

	/** Whether the ad was shown to the end. */
	public boolean shown() {
		return shown;
	}
}
