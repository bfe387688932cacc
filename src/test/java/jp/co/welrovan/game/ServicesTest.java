/*
 * Drives MainActivity's static analytics and ad entry points under Robolectric and checks the
 * dialogs, views, private static fields and log lines they produce. Private static fields are read
 * by reflection through field, and count tallies one tag's log lines by prefix, so a test can tell
 * how many loads or failures happened. After most calls idle() runs before the assertions, because
 * several ad classes post their work to the main looper.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.welrovan.ninjalove.R;

public class ServicesTest extends GameTest {
    /**
     * Works only for static fields, because get is given null: an instance field name throws
     * NullPointerException, and an unknown name throws NoSuchFieldException.
     */
    static Object field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * For example, lines starting "AdView loadAd unit=header-unit" and "AdView loadAd
     * unit=footer-unit" give 2 for the prefix "AdView loadAd".
     */
    static int count(String tag, String prefix) {
        int n = 0;
        for (String line : log(tag)) if (line.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void analyticsHitsReachTheTracker() {
        MainActivity.sendGAScreenTracking("Title");
        MainActivity.sendGAEventTracking("Shop", "buy", "tap", "gem", 5);
        MainActivity.sendGASocialTracking("twitter", "tweet", "score");
        // Every hit is prefixed by the tracker's id, adid=true and the current screen name; the
        // social hit still shows Shop because the tracker keeps the last screen name set.
        String sent = "send tid=" + activity.getString(R.string.ga_property_id) + " adid=true screen=";
        assertEquals(Arrays.asList(sent + "Title {type=screenview}",
                sent + "Shop {type=event, category=buy, action=tap, label=gem, value=5}",
                sent + "Shop {type=social, network=twitter, action=tweet, target=score}"), log("GoogleAnalytics"));
    }

    @Test
    public void aidExitDialogQuitsAndAdWallShows() {
        MainActivity.showAidExit();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // A second call while the dialog is up must not stack another one: still exactly one shown
        // dialog.
        MainActivity.showAidExit();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game().contains("cocosEnd()"));

        MainActivity.showAdWall();
        idle();
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, wall);
        assertTrue(wall.isShowing());
        assertEquals("AD 1", shadowOf(wall).getItems()[0]);
    }

    @Test
    public void amoadIconShowsScaledLoadsOnceAndRefreshesWhileResumed() throws Exception {
        MainActivity.setVisibleAmoadIcon(true, 100, 200);
        idle();
        LinearLayout root = (LinearLayout) field("mAmoadViewRoot");
        WebView web = (WebView) field("amoadWebView");
        // Margins scale with the real screen width over 640: a 1080-pixel width gives 1.6875, so
        // 100 and 200 become 168 and 337 after truncation.
        float scale = FileUtil.getRealSize(activity).x / 640f;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertSame(web, root.getChildAt(0));
        assertEquals((int) (100 * scale), margins.leftMargin);
        assertEquals((int) (200 * scale), margins.topMargin);
        assertEquals(activity.getString(R.string.amoad_icon_url), shadowOf(web).getLastLoadedUrl());

        MainActivity.setVisibleAmoadIcon(false, 0, 0);
        idle();
        assertEquals(View.INVISIBLE, root.getVisibility());
        // Loading about:blank by hand shows that making the icon visible again keeps the current
        // page, so the icon URL is loaded once.
        web.loadUrl("about:blank");
        MainActivity.setVisibleAmoadIcon(true, -1, -1);
        idle();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // The refresh timer exists only while resumed: each pause nulls it, and resume creates it.
        controller.pause();
        assertNull(field("amoadUpdateTimer"));
        controller.resume();
        assertNotNull(field("amoadUpdateTimer"));
        controller.pause();
        assertNull(field("amoadUpdateTimer"));
    }

    @Test
    public void admobBannersShowOneAdViewEach() throws Exception {
        MainActivity.showAdmobHeader("header-unit");
        MainActivity.showAdmobFooter("footer-unit");
        idle();
        for (String root : new String[] {"mAdmobHeaderViewRoot", "mAdmobFooterViewRoot"}) {
            ViewGroup group = (ViewGroup) field(root);
            View banner = group.getChildAt(0);
            assertTrue(banner instanceof AdView);
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
        MainActivity.hideAdmobHeader();
        MainActivity.hideAdmobFooter();
        idle();
        for (String root : new String[] {"mAdmobHeaderViewRoot", "mAdmobFooterViewRoot"}) {
            assertEquals(View.INVISIBLE, ((ViewGroup) field(root)).getChildAt(0).getVisibility());
        }
        // Showing again must reuse each banner, keeping one child, and must not reload: the count
        // stays at one loadAd per banner.
        MainActivity.showAdmobHeader("header-unit");
        MainActivity.showAdmobFooter("footer-unit");
        idle();
        for (String root : new String[] {"mAdmobHeaderViewRoot", "mAdmobFooterViewRoot"}) {
            ViewGroup group = (ViewGroup) field(root);
            assertEquals(1, group.getChildCount());
            assertEquals(View.VISIBLE, group.getChildAt(0).getVisibility());
        }
        assertEquals(2, count("AdMob", "AdView loadAd"));
    }

    @Test
    public void admobInterstitialShowsClosesAndReloads() {
        MainActivity.initAdmobInterstatial("inter-unit");
        // Not ready until idle, since the interstitial's load result arrives in a posted
        // main-looper task.
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatial());

        MainActivity.showAdmobInterstatial();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Child 0 of the content view is the ad layout and its child 1 is the Close button; the
        // click dismisses the ad and clears loaded, and a reload then makes it ready again.
        ViewGroup content = ad.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertFalse(ad.isShowing());
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatial());

        MainActivity.forceReloadAdmobInterstatialButton();
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatialButton());
        MainActivity.showAdmobInterstatialButton();
        idle();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void admobInterstitialRetriesAfterLoadFailure() throws Exception {
        MainActivity.initAdmobInterstatialButton("");
        idle();
        assertFalse(MainActivity.isReadyAdmobInterstatialButton());
        assertEquals(1, count("AdMob", "InterstitialAd failed"));
        // Waits 10.3 s of real time so the queued retry is due; running just one task then yields
        // the second loadAd line.
        Thread.sleep(10_300);
        // run only the reload; a second failure would start a timer outliving this test
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, count("AdMob", "InterstitialAd loadAd"));
    }
}
