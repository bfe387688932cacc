/*
 * Drives MainActivity's movie-ad entry points for AdColony, maio, Vungle and smaad, and checks
 * what reaches the game through the cocos2dcpp log. The AdColony, Vungle and smaad tests first
 * show that, before initMovieAd, the network reports not ready and a show gives an immediate
 * failed finish. After init and idle, the zone for a request code becomes ready, and a show ends
 * in a successful finish carrying the same code.
 */
package jp.co.welrovan.game;

import static jp.co.welrovan.ad.BaseHelper.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import jp.co.welrovan.ad.VungleHelper;
import jp.maio.sdk.android.MaioAds;

import org.junit.Test;

public class MovieAdTest extends GameTest {
    /** The game's last lines are these. */
    private static void gameEndsWith(String... lines) {
        List<String> got = game();
        // Compares only the tail of the log. With 5 logged lines and 2 expected, it takes
        // subList(3, 5). Math.max keeps a log shorter than the expectation from throwing, so that
        // case fails on length instead.
        assertEquals(Arrays.asList(lines), got.subList(Math.max(0, got.size() - lines.length), got.size()));
    }

    @Test
    public void adColony() {
        // -1 stands for a network that has not been inited, apart from the helper's 0 for ready
        // and 1 for not ready.
        assertEquals(-1, MainActivity.getAdColonyState(1));
        assertFalse(MainActivity.isReadyAdColony(1));
        MainActivity.showAdColony(1);
        gameEndsWith("onAdColonyAdFinished(false, 1)");

        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Adcolony);
        idle();
        assertEquals(0, MainActivity.getAdColonyState(1));
        assertTrue(MainActivity.isReadyAdColony(1));
        MainActivity.showAdColony(1);
        idle();
        gameEndsWith("onAdColonyAdFinished(true, 1)");

        // Request code 3 has no ready zone even after init, so the failure comes back at once
        // without an idle.
        assertFalse(MainActivity.isReadyAdColony(3));
        MainActivity.showAdColony(3);
        gameEndsWith("onAdColonyAdFinished(false, 3)");
    }

    @Test
    public void maio() {
        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Maio);
        idle();
        assertEquals(0, MainActivity.getMaioState(1));
        MainActivity.showMaio(1);
        // The state tracks both zones of request code 1. It is 0 when both are ready, 2 when only
        // the low zone is left after the high one is used, 1 when neither is ready, and 3 when
        // only the high zone is ready after the low one is shown directly.
        assertEquals(2, MainActivity.getMaioState(1));
        MainActivity.showMaio(1);
        assertEquals(1, MainActivity.getMaioState(1));
        assertFalse(MainActivity.isReadyMaio(1));
        MainActivity.showMaio(1);
        // The third show fails at once while the two earlier plays are still pending on the
        // looper, so the failure is logged before them.
        gameEndsWith("onMaioAdFinished(false, 1)");
        idle();
        gameEndsWith("onMaioAdFinished(false, 1)", "onMaioAdFinished(true, 1)", "onMaioAdFinished(true, 1)");
        assertEquals(0, MainActivity.getMaioState(1));

        MaioAds.show("maio-zone-1-low");
        assertEquals(3, MainActivity.getMaioState(1));
        assertTrue(MainActivity.isReadyMaio(1));
        MainActivity.showMaio(1);
        assertEquals(1, MainActivity.getMaioState(1));
    }

    @Test
    public void vungle() throws Exception {
        // Forces VungleHelper's static old_isReady to false, so a value left by an earlier test
        // cannot make Vungle look ready before init.
        Field ready = VungleHelper.class.getDeclaredField("old_isReady");
        ready.setAccessible(true);
        ready.set(null, false);
        assertEquals(-1, MainActivity.getVungleState());
        assertFalse(MainActivity.isReadyVungle());
        MainActivity.showVungle(2);
        gameEndsWith("onVungleAdFinished(false, 2)");

        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Vungle);
        // Vungle becomes ready only after the queued work runs, so it is still not ready right
        // after init.
        assertFalse(MainActivity.isReadyVungle());
        idle();
        assertTrue(MainActivity.isReadyVungle());
        assertEquals(0, MainActivity.getVungleState());
        MainActivity.showVungle(2);
        idle();
        gameEndsWith("onVungleAdFinished(true, 2)");
    }

    @Test
    public void smaad() {
        assertEquals(-1, MainActivity.getSmaadState(1));
        assertFalse(MainActivity.isReadySmaad(1));
        MainActivity.showSmaad(1);
        gameEndsWith("onSmaadAdFinished(false, 1)");

        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Smaad);
        idle();
        assertTrue(MainActivity.isReadySmaad(1));
        assertEquals(0, MainActivity.getSmaadState(1));
        MainActivity.showSmaad(1);
        idle();
        gameEndsWith("onSmaadAdFinished(true, 1)", "onSmaadCloseEndCard()");

        // Code 2 is queued, but code 3 fails at once, so code 3's failure and end-card close are
        // logged before code 2's success arrives on idle.
        MainActivity.showSmaad(2);
        MainActivity.showSmaad(3);
        gameEndsWith("onSmaadAdFinished(false, 3)", "onSmaadCloseEndCard()");
        idle();
        gameEndsWith("onSmaadAdFinished(true, 2)", "onSmaadCloseEndCard()");
    }
}
