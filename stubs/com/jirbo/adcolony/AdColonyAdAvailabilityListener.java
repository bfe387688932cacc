/* Stand-in for the AdColony SDK (com.jirbo.adcolony): not the real SDK; no network. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
