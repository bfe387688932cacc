/*
 * Exercises MainActivity's screen services, one test each. These cover local HTML overlays placed
 * in a root layout and their URL routing, tablet detection, URL opening, and saving image bytes.
 * They also cover the opening movie with its volume handling, the now-loading frame, local
 * notifications, the mail composer and the back key in the recommend web view. Static fields are
 * read by reflection through field, and the intents the activity started are taken in order from
 * its shadow.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVideoView;

import jp.co.welrovan.ninjalove.R;

public class ScreenTest extends GameTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Reads a static field of MainActivity by name, cast to whatever type the caller expects. A
     * wrong type fails only at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /**
     * Returns the next started intent not yet taken, or null when there is none.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void localOverlays() throws Exception {
        LinearLayout root = field("mWebViewRoot");
        // The last argument is the overlay id that ServiceExist and ServiceRemove use later.
        MainActivity.ServiceRequestLocalLeft("left", 10, 20, 100, 50, 1);
        MainActivity.ServiceRequestLocalCenter("center", 10, 20, 100, 50, 2);
        idle();
        assertEquals(2, root.getChildCount());
        WebView left = (WebView) root.getChildAt(0), center = (WebView) root.getChildAt(1);
        assertEquals("file:///android_asset/left.html", shadowOf(left).getLastLoadedUrl());
        assertEquals("file:///android_asset/center.html", shadowOf(center).getLastLoadedUrl());
        // xhdpi: a 640x940 px window, so scale 2 and half height 470
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) left.getLayoutParams();
        // Both overlays get the same 200x100 size from 100x50. The center one's top margin is
        // offset by the half height.
        assertArrayEquals(new int[] {200, 100, 20, 20}, new int[] {lp.width, lp.height, lp.leftMargin, lp.topMargin});
        lp = (LinearLayout.LayoutParams) center.getLayoutParams();
        assertArrayEquals(new int[] {200, 100, 40, 470 + 40}, new int[] {lp.width, lp.height, lp.leftMargin, lp.topMargin});
        // Gives 1 for an overlay id that is present and 0 for one never requested.
        assertEquals(1, MainActivity.ServiceExist(1));
        assertEquals(0, MainActivity.ServiceExist(3));

        WebViewClient client = shadowOf(left).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(left, "native://example.com/a"));
        assertView(started(), "http://example.com/a");
        assertTrue(client.shouldOverrideUrlLoading(left, "natives://example.com/b"));
        assertView(started(), "https://example.com/b");
        assertFalse(client.shouldOverrideUrlLoading(left, "file:///android_asset/next.html"));
        assertNull(started());

        // Removing id 1 takes out only the left view, which leaves center first in the root.
        MainActivity.ServiceRemove(1);
        idle();
        assertEquals(0, MainActivity.ServiceExist(1));
        assertEquals(1, root.getChildCount());
        assertSame(center, root.getChildAt(0));
    }

    @Test
    public void isTablet() {
        // The default configuration is not a tablet. Adding the sw600dp qualifier makes it one.
        assertFalse(MainActivity.isTablet());
        RuntimeEnvironment.setQualifiers("+sw600dp");
        assertTrue(MainActivity.isTablet());
    }

    @Test
    public void openUrl() {
        // goURL posts its work, hence the idle, while launchUrl starts its intent without one.
        MainActivity.goURL("http://example.com/go", 0);
        idle();
        assertView(started(), "http://example.com/go");
        MainActivity.launchUrl("http://example.com/launch");
        assertView(started(), "http://example.com/launch");
    }

    @Test
    public void saveStill() throws Exception {
        // The file goes into a temporary folder that JUnit deletes after the test.
        File file = new File(temp.getRoot(), "still.png");
        byte[] data = {1, 2, 3, 4};
        MainActivity.saveStill(data, file.getPath());
        idle();
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    VideoView playMovie(int skip) {
        // Music volume is set to 10 first, so the check below can see it halved to 5 by the 0.5
        // factor while the movie plays.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        MainActivity.playOpeningMovie(skip, 0.5f);
        idle();
        VideoView video = activity.findViewById(R.id.movie_videoView);
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie,
                shadowOf(video).getVideoPath());
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        return video;
    }

    /**
     * A finished movie is stopped, its frame removed, the volume restored to 10, and exactly one
     * openingMovieEnd line sent to the game.
     */
    void assertMovieEnded(VideoView video) {
        idle();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertNull(activity.findViewById(R.id.movie_frame));
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Collections.singletonList("openingMovieEnd()"), game());
    }

    @Test
    public void openingMovieResumesAndSkips() {
        // With skip 1, clicking the frame ends the movie.
        VideoView video = playMovie(1);
        video.seekTo(1500);
        // Pausing and resuming the activity must restore the 1500 ms position, even though the
        // video was moved to 0 in between.
        controller.pause();
        idle();
        video.seekTo(0);
        controller.resume();
        idle();
        assertEquals(1500, video.getCurrentPosition());
        activity.findViewById(R.id.movie_frame).performClick();
        assertMovieEnded(video);
    }

    @Test
    public void openingMovieCompletesWhenNotSkippable() {
        VideoView video = playMovie(0);
        // With skip 0 the frame ignores clicks, so nothing reaches the game until the completion
        // listener fires.
        assertFalse(activity.findViewById(R.id.movie_frame).performClick());
        idle();
        assertTrue(game().isEmpty());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertMovieEnded(video);
    }

    @Test
    public void nowLoading() throws Exception {
        View frame = field("mNowLodingFrame");
        MainActivity.showNowLoading();
        idle();
        assertEquals(View.VISIBLE, frame.getVisibility());
        MainActivity.hideNowLoading();
        idle();
        // Hiding sets INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    public void localPush() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // now is taken before scheduling, so each trigger is checked within 1000 ms of now plus
        // the delay in seconds times 1000.
        long now = System.currentTimeMillis();
        // Two requests under one label leave a single alarm: the later one, at 120 s, with its
        // message.
        MainActivity.RequestLocalPush(60, "first", "daily");
        MainActivity.RequestLocalPush(120, "Come back!", "daily");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals((double) (now + 120000), scheduled.get(0).getTriggerAtMs(), 1000);

        // Firing the alarm posts one notification with the app name as title, the message as text
        // and a tap intent for MainActivity.
        alarms.fireAlarm(scheduled.get(0));
        idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(activity.getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back!", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        MainActivity.RequestLocalPush(60, "daily again", "daily");
        MainActivity.RequestLocalPush(600, "weekly", "weekly");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Cancelling the daily label leaves only the weekly alarm, at 600 s.
        MainActivity.CancelLocalPush("daily");
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals((double) (now + 600000), scheduled.get(0).getTriggerAtMs(), 1000);
    }

    @Test
    public void sendMail() {
        MainActivity.sendMail("player@example.com", "Hello", "Body text");
        idle();
        Intent intent = started();
        // The mail is a SENDTO intent with a mailto data URI and subject and body extras.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:player@example.com", intent.getDataString());
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    boolean back(int action) {
        // Sends a back key with the given action through the activity. The return value tells
        // whether it was handled.
        return activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recommendViewBack() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        MainActivity.showRecmWebView("file:///android_asset/amoad_icon.html");
        idle();
        assertTrue(RecmWebView.is_show);
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("file:///android_asset/amoad_icon.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries give the web view exactly one step to go back.
        shadowOf(web).pushEntryToHistory("file:///android_asset/amoad_icon.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/page2.html");
        // Both down and up are consumed. The up press goes back one page and keeps the view
        // attached.
        assertTrue(back(KeyEvent.ACTION_DOWN));
        assertTrue(back(KeyEvent.ACTION_UP));
        idle();
        assertSame(content, web.getParent());
        assertEquals("file:///android_asset/amoad_icon.html", web.getOriginalUrl());
        assertFalse(web.canGoBack());
        // With no history left, the next back removes the view and clears is_show.
        assertTrue(back(KeyEvent.ACTION_UP));
        idle();
        assertNull(web.getParent());
        assertFalse(RecmWebView.is_show);

        // Once the web view is gone, back reaches the activity, which finishes.
        back(KeyEvent.ACTION_DOWN);
        back(KeyEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
    }
}
