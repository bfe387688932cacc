/*
 * Turns a fired local-push alarm into a notification. Its title is the app name, its text is the
 * intent's message extra, tapping it opens MainActivity, and it clears itself once tapped. The
 * label is read back from the intent data that LocalPushManager set, and its hashCode becomes the
 * notification id. So a second firing for the same label replaces the earlier notification.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import jp.co.welrovan.ninjalove.R;

public class LocalPushReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getSchemeSpecificPart returns the label that Uri.fromParts placed there.
        String label = intent.getData().getSchemeSpecificPart();
        String message = intent.getStringExtra("message");
        Log.d(LocalPushManager.TAG, "fire: " + label + ": " + message);
        String title = context.getString(R.string.app_name);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O on, notifications need a channel. Creating it on every receive only
        // updates an existing channel with this id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_local_push)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(open)
                .setAutoCancel(true);
        nm.notify(label.hashCode(), builder.build());
    }
}
