/*
 * Checks the game's Ad Generation hooks on MainActivity against a launched activity. Each of five
 * tags is inited in turn and must put an ADG view last in its matching container and log a
 * received ad for its location. Then the header, footer and interstitial show and hide calls, and
 * the close buttons, must switch container visibility between VISIBLE and INVISIBLE.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.socdm.d.adgeneration.ADG;

import java.util.List;

import jp.co.welrovan.ninjalove.R;

import org.junit.Test;

public class AdGenerationTest extends GameTest {
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void adGeneration() {
        // Indexed by tag minus one, so tag 1 uses adg_rect and tag 5 uses adg_footer.
        int[] containers = {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer};
        for (int tag = 1; tag <= 5; tag++) {
            MainActivity.initAdgRect("location-" + tag, tag);
            // Runs the posted main-looper work, so the ad is added and its receive callback logged
            // before the checks.
            idle();
            ViewGroup container = activity.findViewById(containers[tag - 1]);
            View ad = container.getChildAt(container.getChildCount() - 1);
            assertTrue(ad instanceof ADG);
            List<String> adLog = log("ADG");
            assertEquals("onReceiveAd: location-" + tag, adLog.get(adLog.size() - 1));
        }

        MainActivity.showAdgenerationHeader();
        assertEquals(View.VISIBLE, visibility(R.id.adg_header));
        MainActivity.hideAdgenerationHeader();
        assertEquals(View.INVISIBLE, visibility(R.id.adg_header));
        MainActivity.showAdgenerationFooter();
        assertEquals(View.VISIBLE, visibility(R.id.adg_footer));
        MainActivity.hideAdgenerationFooter();
        assertEquals(View.INVISIBLE, visibility(R.id.adg_footer));

        MainActivity.initAdgenerationInterstatial();
        idle();
        // Exactly two children are expected here, so initing the interstitial does not pile extra
        // ads into this container.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.adg_inter_two)).getChildCount());
        assertTrue(log("ADG").contains("onReceiveAd: " + activity.getString(R.string.adg_inter_two_adid)));
        MainActivity.showAdgenerationInterstatial();
        assertEquals(View.VISIBLE, visibility(R.id.adg_inter_two));
        activity.findViewById(R.id.adg_inter_two_close).performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.adg_inter_two));

        // Tag 2 maps to adg_inter_one, so showing it directly must reveal that container, and its
        // close button must hide it again.
        MainActivity.showAdgRect(true, "location-2", 2);
        assertEquals(View.VISIBLE, visibility(R.id.adg_inter_one));
        activity.findViewById(R.id.adg_inter_one_close).performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.adg_inter_one));
    }
}
