/* Stand-in for the IGAWorks adbrix SDK (com.igaworks.adbrix): not the real SDK; logs calls, sends nothing. */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
	public static void buy(String productId) {
		Log.i("IGAW", "buy " + productId);
	}
}
