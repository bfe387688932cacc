/* Stand-in for the in-app billing helper library (jp.co.moregames.InAppBilling.utils): not the real one; no Play service, owned purchases and product details from a query. */
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;

public class Inventory {
	final HashMap<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	final HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}
}
