/* Stand-in for the AdColony SDK (com.jirbo.adcolony): not the real SDK; no network. */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdStarted(AdColonyAd ad);
	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
