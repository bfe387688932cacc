/* Stand-in for the in-app billing helper library (jp.co.moregames.InAppBilling.utils): not the real one; no Play service,
 * it answers from Store. Setup, async query and consume results are posted to the main looper; a purchase result comes
 * synchronously from handleActivityResult, as in the real helper. */
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	private static final String TAG = "IabHelper";
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone = false;

	// the purchase flow waiting for the store's answer
	private int mRequestCode;
	private String mPurchaseSku;
	private String mPurchasePayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/**
	 * Both arguments are ignored in this stub; the real helper keeps the public key to verify
	 * purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		Log.d(TAG, "IabHelper()");
	}

	public void enableDebugLogging(boolean enable) {
		Log.d(TAG, "enableDebugLogging: " + enable);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.d(TAG, "startSetup");
		mHandler.post(new Runnable() {
			public void run() {
				// Setup always succeeds here, even when repeated; the real helper binds the
				// billing service, can report billing as unavailable, and throws
				// IllegalStateException if it is already set up.
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}
		});
	}

	/** the owned purchases, and the details of the given skus */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		Log.d(TAG, "queryInventory: " + moreSkus);
		// This stub throws IabException when setup is not done, whereas the real helper throws
		// IllegalStateException.
		if (!mSetupDone) {
			throw new IabException("IAB helper is not set up or is disposed.");
		}
		Inventory inv = new Inventory();
		inv.mPurchaseMap.putAll(Store.owned);
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				if (Store.details.containsKey(sku)) {
					inv.mSkuMap.put(sku, Store.details.get(sku));
				}
			}
		}
		return inv;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		Log.d(TAG, "queryInventoryAsync");
		mHandler.post(new Runnable() {
			public void run() {
				try {
					listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), queryInventory(false, null));
				} catch (IabException e) {
					listener.onQueryInventoryFinished(new IabResult(6, e.getMessage()), null);
				}
			}
		});
	}

	/** records the flow and asks for the store's answer with requestCode */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Log.d(TAG, "launchPurchaseFlow: " + sku + " requestCode=" + requestCode + " payload=" + extraData);
		mRequestCode = requestCode;
		mPurchaseSku = sku;
		mPurchasePayload = extraData;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent("jp.co.moregames.InAppBilling.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/** ends the recorded flow: paid only when the store is paying */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored, so the outcome depends only on Store.paying; the real
		// helper reports a cancelled result as a failure and reads the purchase from data.
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (Store.paying) {
			Purchase p = new Purchase(mPurchaseSku, mPurchasePayload);
			Store.owned.put(mPurchaseSku, p);
			Log.d(TAG, "purchase paid: " + p);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), p);
		} else {
			Log.d(TAG, "purchase unpaid: " + mPurchaseSku);
			listener.onIabPurchaseFinished(new IabResult(6, "Store answered unpaid"), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.d(TAG, "consumeAsync: " + purchase);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, consume(purchase));
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		Log.d(TAG, "consumeAsync: " + purchases);
		mHandler.post(new Runnable() {
			public void run() {
				List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase p : purchases) {
					results.add(consume(p));
				}
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	private IabResult consume(Purchase p) {
		if (Store.owned.remove(p.getSku()) == null) {
			return new IabResult(8, "Item not owned: " + p.getSku());
		}
		return new IabResult(0, "Successful consume of sku " + p.getSku());
	}

	public void dispose() {
		Log.d(TAG, "dispose");
		mSetupDone = false;
		mPurchaseListener = null;
	}
}
