/*
 * Shows a full-screen WebView over the activity content and closes it one step at a time. loadurl
 * builds and adds the view on the UI thread and sets is_show. goBack walks back through the page
 * history and, once none is left, removes and destroys the view. The view sits in a single static
 * slot, so goBack requires that loadurl has run first.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RecmWebView {
    private static final String TAG = "RecmWebView";
    public static boolean is_show = false;
    private static WebView webView;

    public static void loadurl(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "loadurl: " + url);
                webView = new WebView(activity);
                // A WebViewClient keeps links inside this view.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                activity.addContentView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Set only after the view is attached, inside the UI-thread task. It turns true
                // when that task runs, not when loadurl returns.
                is_show = true;
            }
        });
    }

    public static void goBack() {
        if (webView.canGoBack()) {
            Log.d(TAG, "goBack");
            webView.goBack();
            return;
        }
        Log.d(TAG, "close");
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        is_show = false;
    }
}
