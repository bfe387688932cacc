/* Stand-in for the AdGeneration SDK (com.socdm.d.adgeneration): not the real SDK; the listener of an ADG view. */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
	/** an ad was received and is shown */
	public abstract void onReceiveAd();
}
