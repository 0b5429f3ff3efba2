/*
 * Receives Firebase Cloud Messaging messages and logs the sender and body. While the app is in the
 * foreground or visible, it turns a message's notification payload into a local notification. A
 * non-null "url" entry in the message data makes a tap open that link; otherwise a tap returns to
 * MainActivity.
 */
package com.o16i.flashcards;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
      Log.i(TAG, "From: " + remoteMessage.getFrom());
      if (remoteMessage.getNotification() != null)
        Log.i(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

      // Both conditions must hold. sendNotification reads getNotification() without a null check,
      // and messages that arrive while the app is not visible are not shown by this code.
      if(isAppForeground() && remoteMessage.getNotification() != null)
        sendNotification(remoteMessage);
    }

    /**
     * Create and show a simple notification for the received FCM message.
     *
     * @param remoteMessage FCM message received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        Map<String,String> data = remoteMessage.getData();
        Intent intent;
        // containsKey alone is not enough, since the map may hold the key with a null value.
        if (data.containsKey("url") && data.get("url") != null) {
            String url = data.get("url");
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The notification opens it outside any activity, so the link opens in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task rather
            // than stacking them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be sent only once, so it
        // opens its target on the first tap only.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * getMyMemoryState fills the info for this process. IMPORTANCE_VISIBLE is accepted as well, so
     * a visible but not focused activity still counts as foreground.
     */
    public static boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
