/*
 * Builds FCM RemoteMessages from raw bundles, feeds them to
 * MyFirebaseMessagingService.onMessageReceived and inspects the notifications recorded by
 * Robolectric's NotificationManager shadow. The push helper sends a titled message with a
 * "picture" data entry and checks its title, text and channel, so each picture test only adds its
 * big-picture check. Every test expects exactly one posted notification, which relies on
 * Robolectric resetting the shadow state between tests.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Push messages: an FCM message becomes a notification on the app's channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The gcm.notification.* keys make the bundle a notification message with a title and body;
     * "picture" goes along as a plain data entry.
     */
    private Notification push(String picture) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "0:1");
        bundle.putString("from", "123456");
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.title", "New themes");
        bundle.putString("gcm.notification.body", "Four new charging themes");
        bundle.putString("picture", picture);
        // setupService creates the service and runs its onCreate before the message is delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification must be posted per message.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New themes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Four new charging themes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.notification_channel_id), notification.getChannelId());
        return notification;
    }

    @Test
    public void unreadablePictureLeavesThePlainNotification() {
        Notification notification = push("file:///no/such/picture.png");
        // When the picture cannot be read, the notification is still posted, just without a big
        // picture.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void dataOnlyMessageIsPostedWithoutTitle() {
        // With no gcm.notification keys this is a data-only message, and it must still produce one
        // notification, one without a title.
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "0:2");
        bundle.putString("from", "123456");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertNull(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void readablePictureBecomesTheBigPicture() throws Exception {
        // A 40x20 image, so the width check below also tells width and height apart.
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // toURI yields a "file:" uri that points at the cache file.
        Notification notification = push(file.toURI().toString());
        Bitmap picture = (Bitmap) notification.extras.get(Notification.EXTRA_PICTURE);
        assertNotNull(picture);
        assertEquals(40, picture.getWidth());
    }
}
