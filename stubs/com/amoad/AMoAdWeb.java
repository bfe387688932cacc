/* Stand-in for the AMoAd SDK (com.amoad): not the real SDK; no network, hands ad links to the browser. */
package com.amoad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class AMoAdWeb {
	public static void prepareAd(Context context) {
		AMoAdLogger.getInstance().log("prepareAd " + context.getClass().getName());
	}

	public static boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			AMoAdLogger.getInstance().log("open " + url);
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}
}
