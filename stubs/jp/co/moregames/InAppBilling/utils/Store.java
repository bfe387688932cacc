/* Not part of the real billing library: the in-app billing stand-in's store (jp.co.moregames.InAppBilling.utils),
 * empty and unpaid until a test's own call fills it. */
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;

public class Store {
	static final HashMap<String, SkuDetails> details = new HashMap<String, SkuDetails>();
	static final HashMap<String, Purchase> owned = new HashMap<String, Purchase>();
	/** whether a purchase flow ends paid */
	static boolean paying = false;

	public static void putDetails(String sku, String title, String description, String price) {
		details.put(sku, new SkuDetails(sku, title, description, price));
	}

	public static void putOwned(String sku, String developerPayload) {
		owned.put(sku, new Purchase(sku, developerPayload));
	}

	public static void setPaying(boolean isPaying) {
		paying = isPaying;
	}

	public static boolean isOwned(String sku) {
		return owned.containsKey(sku);
	}

	/** empties the store and makes it unpaid */
	public static void clear() {
		details.clear();
		owned.clear();
		paying = false;
	}
}
