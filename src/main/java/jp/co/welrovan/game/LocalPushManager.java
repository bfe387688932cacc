/*
 * Schedules and cancels one-shot local notifications with AlarmManager, one per label. Each
 * alarm's PendingIntent targets LocalPushReceiver and carries the label as its data URI and the
 * message as an extra. Intent matching uses the data but not the extras. So setting a label again
 * replaces its alarm, and resetting it cancels the alarm without knowing the message.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class LocalPushManager {
    static final String TAG = "LocalPush";
    private final Context context;

    private LocalPushManager(Context context) {
        this.context = context;
    }

    // Holds nothing but the context, so each call gets its own.
    public static LocalPushManager getInstance(Context context) {
        return new LocalPushManager(context);
    }

    // One PendingIntent per label: the label is the intent's data.
    private PendingIntent pendingIntent(String label, String message) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setData(Uri.fromParts("localpush", label, null));
        intent.putExtra("message", message);
        // FLAG_UPDATE_CURRENT writes the newest message into a matching existing PendingIntent.
        // The request code 0 is shared by all labels, so only the label in the data keeps alarms
        // apart.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setLocalPush(String label, String message, long timeMillis) {
        Log.d(TAG, "set: " + label + " at " + timeMillis + ": " + message);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With RTC_WAKEUP, timeMillis is wall-clock milliseconds since the epoch, and the alarm
        // wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent(label, message));
    }

    public void resetLocalPush(String label) {
        Log.d(TAG, "reset: " + label);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(label, null));
    }
}
