/*
 * Checks MainActivity's startup layout, how its pause, resume, new-intent and destroy callbacks
 * reach each ad and tracking SDK, the review prompt after repeated calls, and the version code.
 * SDK effects are read as log lines under each SDK's tag, and the lifecycle test clears the log
 * before pausing so setup lines cannot satisfy its checks.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ninjalove.R;

public class StartTest extends GameTest {
    @Test
    public void start() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(View.INVISIBLE, content.getChildAt(1).getVisibility());
        for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(R.id.adg_inter_one_close).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.adg_inter_two_close).hasOnClickListeners());
    }

    @Test
    public void lifecycleReachesEveryHelper() {
        // Each movie-ad type and an ADG header are set up first so that pause and resume have
        // those helpers to reach.
        for (int type : new int[] {BaseHelper.AD_MOVIE_TYPE_Adcolony, BaseHelper.AD_MOVIE_TYPE_Vungle, BaseHelper.AD_MOVIE_TYPE_Smaad}) {
            MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, type);
        }
        MainActivity.initAdgRect("adg-header", 4);
        idle();
        ShadowLog.clear();
        controller.pause();
        // One pause must log stopPreloading twice under AID.
        assertEquals(2, log("AID").stream().filter(m -> m.startsWith("stopPreloading")).count());
        assertTrue(log("Adjust").contains("onPause") && log("IGAW").contains("endSession"));
        assertTrue(log("AdColony").contains("pause") && log("Vungle").contains("onPause"));
        assertTrue(log("SmaAD").contains("onPause zone=smaad-zone") && log("ADG").contains("stop: adg-header"));

        Intent push = new Intent("push");
        // The new intent arrives before resume; the activity must adopt it and pass it to Konect.
        controller.newIntent(push).resume();
        assertSame(push, activity.getIntent());
        assertTrue(log("Konect").contains("processIntent " + push));
        assertTrue(log("Adjust").contains("onResume") && log("IGAW").get(1).startsWith("startSession"));
        assertTrue(log("AdColony").contains("resume") && log("Vungle").contains("onResume"));
        assertTrue(log("SmaAD").contains("onResume zone=smaad-zone") && log("ADG").contains("start: adg-header SP"));

        // Captured before destroy, after which the header must hold no children.
        ViewGroup header = activity.findViewById(R.id.adg_header);
        controller.pause().stop().destroy();
        assertTrue(log("Vungle").contains("clearEventListeners"));
        assertEquals(0, header.getChildCount());
    }

    @Test
    public void reviewPromptAfterFiveLaunches() {
        // Four calls show nothing; only the fifth brings up the rating dialog, with all three
        // buttons visible.
        for (int i = 0; i < 4; i++) MainActivity.showReviewPopup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity.showReviewPopup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            assertEquals(View.VISIBLE, rate.getButton(button).getVisibility());
        }
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(log("GoogleAnalytics").get(0).contains("action=レビュー投稿（断る）"));
        // Once declined, the popup stays off until resetReviewStatus turns it back on.
        assertFalse(MainActivity.isShowingReviewPopup());
        MainActivity.resetReviewStatus();
        assertTrue(MainActivity.isShowingReviewPopup());
    }

    @Test
    public void versionCodeFromManifest() {
        // 3 is the versionCode the manifest for the test build is expected to carry.
        assertEquals(3, MainActivity.getVersionCode());
    }
}
