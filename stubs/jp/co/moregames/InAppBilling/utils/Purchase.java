/* Stand-in for the in-app billing helper library (jp.co.moregames.InAppBilling.utils): not the real one; no Play service, an owned purchase. */
package jp.co.moregames.InAppBilling.utils;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase(sku:" + mSku + ", payload:" + mDeveloperPayload + ")";
	}
}
