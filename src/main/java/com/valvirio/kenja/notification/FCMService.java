/*
 * Turns each incoming Firebase Cloud Messaging message into a notification on the device through
 * NotificationCreator, unless the "enablePush" flag in the preferences named after NativeActivity
 * is false. The data payload and the notification payload are checked one after the other. A
 * message that carries both is posted twice. Every push uses primary key 0, so the second post
 * takes the place of the first.
 */
package com.valvirio.kenja.notification;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvirio.kenja.Debug;
import com.valvirio.kenja.NativeActivity;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {
    private static final String TAG ="FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences settings = getSharedPreferences(NativeActivity.class.getSimpleName(), MODE_PRIVATE);
        // A missing flag reads as true, so pushes are shown until enablePushNotification(false)
        // stores the flag; NotificationCreator checks the same flag again.
        boolean enable = settings.getBoolean("enablePush", true);
        if(!enable) {
            Debug.log("enablePush:false");
            return;	// disable push notification.
        }
        Debug.log("Notification_From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0 ) {
            Map<String, String> data = remoteMessage.getData();
            if(data.size() > 0) {
                Debug.log("Message data payload: " + remoteMessage.getData());
                String data_message = data.get("message");
                // May be null; NotificationCreator then falls back to a plain big-text layout.
                String data_bigPictureStyle = data.get("big_picture_style");
                // A data payload without a "message" key posts nothing, whatever else it holds.
                if(data_message != null)
                    sendNotification(data_message, data_bigPictureStyle);
            }
		}

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            // A notification payload with a null or empty body is ignored.
            if(message != null && message.length() > 0) {
                Debug.log("Notification Message payload: " + message);
                sendNotification(message, null);
            }
        }
	}

    /**
     * Create and show a simple notification containing the received push message.
     *
     * @param message push message received.
     * @param big_picture_style image pass to the notification.(resourceName or "http://www.example.com/test.png")
     */
    private void sendNotification(String message, String big_picture_style) {
        Debug.log("sendNotification:" + getPackageName());
        // Key 0 is the notification id, so a later push replaces an earlier one still shown; this
        // path does not go through LocalNotificationService, which rejects key 0.
        NotificationCreator nc = new NotificationCreator(this ,message, 0, big_picture_style);
        nc.RegistNotificaton();
	}
}
