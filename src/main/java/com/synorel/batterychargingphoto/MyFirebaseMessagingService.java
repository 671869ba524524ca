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

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import unnamed.ha;
import unnamed.mz8;

/**
 * Builds a local notification for every incoming message, using its notification title and body
 * plus an optional "picture" URL from the data payload.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public int notificationCount = 0;

    @Override
    public void q(mz8 remoteMessage) {
        super.q(remoteMessage);

        mz8.b notification = remoteMessage.y();
        Map<String, String> data = remoteMessage.w();

        Log.d("FROM", remoteMessage.x());

        showNotification(notification, data);

    }

    /**
     * Always posts with id 0 and request code 0, so a new message replaces the previous
     * notification and its PendingIntent extras.
     */
    public final void showNotification(mz8.b notification, Map<String, String> data) {

        Bundle extras = new Bundle();
        extras.putString("picture", data.get("picture"));

        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtras(extras);


        PendingIntent notifyPendingIntent;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            // API 31+ requires an explicit mutability flag on PendingIntent; FLAG_UPDATE_CURRENT
            // makes the extras track the newest "picture".
            notifyPendingIntent=PendingIntent.getActivity(this,0,notifyIntent,PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            notifyPendingIntent=PendingIntent.getActivity(this,0,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        }


        ha.e mBuilder =
                new ha.e(this, getResources().getString(R.string.notification_channel_id))
                        .l(notification.c())
                        .k(notification.a())
                        .f(true)
                        .w(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .j(notifyPendingIntent) // setting the intent for pending intent
                        .i("Hello")
                        .p(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .h(this.getResources().getColor(R.color.colorAccent))
                        .q(Color.RED, 1000, 300) // blinking color, ON time, OFF time
                        .m(2)
                        .s(++notificationCount) // number of notification
                        .v(R.mipmap.ic_launcher); // small icon


        try {
            String picture = data.get("picture");
            // Downloads the picture synchronously in this callback; a failed download leaves the
            // plain notification without a big picture. A non-IOException such as a bad URL scheme
            // is not caught here.
            if (picture != null && !"".equals(picture)) {
                URL url = new URL(picture);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                mBuilder.x(new ha.b().i(bigPicture).j(notification.a()));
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
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, mBuilder.b());
    }
}
