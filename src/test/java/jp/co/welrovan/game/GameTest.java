/*
 * Base for the game's Robolectric tests. Before each test it resets MainActivity's static state,
 * resolves the launcher activity from the package manager's launch intent and drives it through
 * setup. It keeps both the controller and the activity cast to MainActivity. Helpers collect the
 * messages logged under a tag through ShadowLog and run pending main-looper tasks. Tests call idle
 * after actions whose effects are posted to the main looper.
 */
package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import jp.co.fullspeed.aid.AdController;
import com.google.android.gms.ads.InterstitialAd;
import hotchemi.android.rate.AppRate;

/** Starts the game as Android does: the manifest's launcher activity, created, started and resumed. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<? extends Activity> controller;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Runs before the activity is built, so its creation sees the reset statics rather than
        // those left by the previous test.
        freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, start).setup();
        // The cast requires that the launcher is MainActivity.
        activity = (MainActivity) controller.get();
    }

    /** MainActivity keeps views and ad controllers in static fields, made once a process; a test starts a new one. */
    private static void freshProcess() throws Exception {
        for (Field f : MainActivity.class.getDeclaredFields()) {
            Class<?> t = f.getType();
            // Only mutable statics are touched, since final ones cannot be reassigned.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            // A leftover Timer is cancelled before its field is cleared, so its thread stops
            // firing into the next test.
            if (t == Timer.class && f.get(null) != null) ((Timer) f.get(null)).cancel();
            // Only views, ad controllers, interstitials and timers are nulled. Other static fields
            // keep their values unless they are reset below.
            if (View.class.isAssignableFrom(t) || t == AdController.class || t == InterstitialAd.class || t == Timer.class) {
                f.set(null, null);
            }
        }
        Field first = MainActivity.class.getDeclaredField("is_first_amoad_load");
        first.setAccessible(true);
        first.set(null, true);
        Field webViews = MainActivity.class.getDeclaredField("mWebViews");
        webViews.setAccessible(true);
        ((Map<?, ?>) webViews.get(null)).clear();
        // Reset directly, because this flag lives in RecmWebView rather than MainActivity.
        RecmWebView.is_show = false;
        Field rate = AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        // Nulls the rate library's cached singleton field, so no instance from an earlier test
        // remains.
        rate.set(null, null);
    }

    /** What the stand-in of the game's native half received. */
    static List<String> game() {
        return log("cocos2dcpp");
    }

    static List<String> log(String tag) {
        List<String> out = new ArrayList<>();
        // Keeps only the message text, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
