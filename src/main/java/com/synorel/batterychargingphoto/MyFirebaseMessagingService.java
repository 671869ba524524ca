/*
 * Turns each incoming push message into a system notification that opens MainActivity.
 * onMessageReceived passes the message's notification part and data map to showNotification.
 * showNotification builds the notification, optionally downloads a big picture from the "picture"
 * data entry, creates the channel on Android O and later, and posts it. Every message is posted
 * under id 0, so a new one replaces the one before.
 */
package com.synorel.batterychargingphoto;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each post and shown as the notification number; it is held only in memory
     * on this instance.
     */
    public int notificationCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Log.d("FROM", remoteMessage.getFrom());

        showNotification(notification, data);

    }

    public final void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        // A data-only message has no notification part: it is posted without a title and body.
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;

        Bundle extras = new Bundle();
        // The picture URL goes to MainActivity as the "picture" extra, and is null when the data
        // has no such key.
        extras.putString("picture", data.get("picture"));

        Intent notifyIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity in the task by removing the activities
        // above it.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtras(extras);


        PendingIntent notifyPendingIntent;
        // Android 12 (S) and later require an explicit mutability flag on a PendingIntent.
        // UPDATE_CURRENT makes request code 0 reuse one pending intent whose extras are replaced
        // by the newest message's.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            notifyPendingIntent=PendingIntent.getActivity(this,0,notifyIntent,PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            notifyPendingIntent=PendingIntent.getActivity(this,0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        }


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(notifyPendingIntent) // setting the intent for pending intent
                        .setContentInfo("Hello")
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setColor(this.getResources().getColor(R.color.colorAccent))
                        .setLights(Color.RED, 1000, 300) // blinking color, ON time, OFF time
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setNumber(++notificationCount) // number of notification
                        .setSmallIcon(R.mipmap.ic_launcher); // small icon


        // The download runs on the calling thread, so posting waits for it. An IOException skips
        // the big-picture style, and the notification is still posted with its plain title and
        // body.
        try {
            String picture = data.get("picture");
            if (picture != null && !"".equals(picture)) {
                URL url = new URL(picture);
                Bitmap bigPicture;
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream in = url.openConnection().getInputStream()) {
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(body));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.notification_channel_id),
                    "FCM",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Firebase Cloud Messaging");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            // Runs on every message; calling it again with the same id does not add a second
            // channel.
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each message overwrite the previous notification.
        notificationManager.notify(0, builder.build());
    }
}
