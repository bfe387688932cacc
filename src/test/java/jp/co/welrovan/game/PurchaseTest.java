/*
 * Checks MainActivity's in-app purchase flow against the test Store and the logs of the game and
 * tracking tags. A catalog request must report details in the requested order, or nothing at all.
 * Purchases of main, side-story and bonus products start flows with request codes 1001, 1002 and
 * 1003, and are granted only when the store is paying. An owned item found at catalog load is
 * granted only when its payload matches the one MainActivity created for it. Main items are
 * consumed after the grant. Adjust revenue events are logged for main and side-story purchases but
 * not for bonus ones.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.co.moregames.InAppBilling.utils.Store;

public class PurchaseTest extends GameTest {
    static final String GEMS = "jp.co.welrovan.ninjalove_001";
    static final String GEM_PACK = "jp.co.welrovan.ninjalove_002";
    static final String SIDE = "jp.co.welrovan.ninjalove_sidestory_3001_1_all";
    static final String SIDE_PART = "jp.co.welrovan.ninjalove_sidestory_3001_1_1";
    static final String BONUS = "jp.co.welrovan.ninjalove_bonusstory_1";
    static final String BONUS_OWNED = "jp.co.welrovan.ninjalove_bonusstory_2";

    @Before
    public void emptyStore() {
        // Each test starts from an empty store.
        Store.clear();
    }

    /** The store's answer to the flow launchPurchaseFlow started; returns the flow's request code. */
    private int storeAnswers() {
        // Takes the activity that the purchase flow started for a result and answers it with
        // RESULT_OK and no data.
        IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
        return flow.requestCode;
    }

    private static boolean progressShowing() throws Exception {
        Field progress = MainActivity.class.getDeclaredField("_progress");
        progress.setAccessible(true);
        // Reads MainActivity's static progress dialog, which must already exist when this is
        // called.
        return ((ProgressDialog) progress.get(null)).isShowing();
    }

    @Test
    public void mainCatalogReportsDetailsInRequestedOrderAndNothingWhenOneIsMissing() throws Exception {
        Store.putDetails(GEMS, "Gems", "10 gems", "120 yen");
        Store.putDetails(GEM_PACK, "Gem pack", "60 gems", "600 yen");
        MainActivity.getSkuDetailsList(new String[] {GEM_PACK, GEMS});
        idle();
        // Details come back in the order asked, GEM_PACK before GEMS, as four parallel lists of
        // ids, titles, descriptions and prices.
        assertEquals(Collections.singletonList("onSuccessGetProductId([" + GEM_PACK + ", " + GEMS
                + "], [Gem pack, Gems], [60 gems, 10 gems], [600 yen, 120 yen])"), game());

        // An id the store has no details for makes the whole request report nothing. The progress
        // dialog shows while the request runs, the game log stays at its one earlier line, and the
        // dialog is dismissed after idle.
        MainActivity.getSkuDetailsList(new String[] {GEMS, "jp.co.welrovan.ninjalove_009"});
        assertTrue(progressShowing());
        idle();
        assertEquals(1, game().size());
        assertFalse(progressShowing());
    }

    @Test
    public void mainPurchaseIsGrantedConsumedAndTrackedOnlyWhenPaid() {
        Store.putDetails(GEMS, "Gems", "10 gems", "120 yen");
        MainActivity.getSkuDetailsList(new String[] {GEMS});
        idle();
        MainActivity.purchaseProductId(GEMS);
        // The store is not paying yet. The game still gets onPurchase, but no successful finish
        // and no Adjust event.
        assertEquals(1001, storeAnswers());
        idle();
        assertTrue(game().contains("onPurchase(" + GEMS + ")"));
        assertFalse(game().toString().contains("onFinishedPurchase(true"));
        assertFalse(log("Adjust").toString().contains("trackEvent"));

        // With paying on, the finish is reported at once. The item stays owned until the posted
        // consume runs on idle, and Adjust logs revenue 120.0 in JPY.
        Store.setPaying(true);
        MainActivity.purchaseProductId(GEMS);
        storeAnswers();
        assertTrue(game().contains("onFinishedPurchase(true, " + GEMS + ")"));
        assertTrue(Store.isOwned(GEMS));
        idle();
        assertFalse(Store.isOwned(GEMS));
        assertTrue(log("Adjust").contains("trackEvent token=ADJUST_TOKEN_001 revenue=120.0 currency=JPY"));
        assertTrue(log("IGAW").contains("buy " + GEMS));
    }

    @Test
    public void ownedMainPurchaseAtCatalogLoadIsGrantedOnlyWithTheStoredPayload() {
        // Both items have a payload created for them, but GEM_PACK is owned with a different
        // string, so only GEMS is granted.
        Store.putOwned(GEMS, MainActivity.createPayload(GEMS));
        MainActivity.createPayload(GEM_PACK);
        Store.putOwned(GEM_PACK, "forged");
        MainActivity.getSkuDetailsList(new String[] {GEMS, GEM_PACK});
        idle();
        assertTrue(game().contains("onFinishedPurchase(true, " + GEMS + ")"));
        assertTrue(game().contains("onFinishedPurchase(false, " + GEM_PACK + ")"));
        // Both items are consumed either way, and the mismatched item's stored payload is left as
        // an empty string.
        assertFalse(Store.isOwned(GEMS) || Store.isOwned(GEM_PACK));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString(GEM_PACK + "payload", null));
    }

    @Test
    public void sideStoriesRestoreWithStoredPayloadReportNullWithoutDetailsAndPayThrough1002() {
        Store.putOwned(SIDE_PART, MainActivity.createPayload(SIDE_PART));
        MainActivity.getSideStorySkuDetailsList(new String[] {SIDE, SIDE_PART});
        idle();
        assertTrue(game().contains("onFinishedSideStoryPurchase(true, " + SIDE_PART + ")"));
        // Without store details, the side-story catalog reports null for all four lists, yet it
        // still restores the owned part whose payload matches.
        assertTrue(game().contains("onSuccessGetSideStoryProductId(null, null, null, null)"));

        Store.setPaying(true);
        MainActivity.purchaseSideStoryProductId(SIDE);
        // Side stories use request code 1002, and their Adjust event carries revenue 720.0 under a
        // side-story token.
        assertEquals(1002, storeAnswers());
        assertTrue(game().contains("onSideStoryPurchase(" + SIDE + ")"));
        assertTrue(game().contains("onFinishedSideStoryPurchase(true, " + SIDE + ")"));
        assertTrue(log("Adjust").contains("trackEvent token=ADJUST_TOKEN_3001_1_ALL revenue=720.0 currency=JPY"));
    }

    @Test
    public void bonusStoriesRestoreWithStoredPayloadAndPayThrough1003WithoutAdjustEvent() {
        Store.putOwned(BONUS_OWNED, MainActivity.createPayload(BONUS_OWNED));
        MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS, BONUS_OWNED});
        idle();
        assertTrue(game().contains("onFinishedBonusStoryPurchase(true, " + BONUS_OWNED + ")"));

        Store.setPaying(true);
        MainActivity.purchaseBonusStoryProductId(BONUS);
        assertEquals(1003, storeAnswers());
        assertTrue(game().contains("onBonusStoryPurchase(" + BONUS + ")"));
        assertTrue(game().contains("onFinishedBonusStoryPurchase(true, " + BONUS + ")"));
        // Bonus purchases log a buy under IGAW but no Adjust event.
        assertTrue(log("IGAW").contains("buy " + BONUS));
        assertFalse(log("Adjust").toString().contains("trackEvent"));
    }
}
