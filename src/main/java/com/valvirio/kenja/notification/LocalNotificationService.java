/*
 * Posts a local notification on an IntentService worker thread, from the intent
 * LocalNotificationReceiver starts below API 26.
 */
package com.valvirio.kenja.notification;

import android.app.IntentService;
import android.content.Intent;

import com.valvirio.kenja.Debug;

public class LocalNotificationService extends IntentService {
	static final String TAG ="LocalNotificationService";

    public LocalNotificationService() {
        super("LocalNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("MESSAGE");
        Integer primaryKey = intent.getIntExtra("PRIMARY_KEY", 0);
        String bigPictureStyle = intent.getStringExtra("BIG_PICTURE_STYLE");
        // Null or empty messages are dropped.
        if(message == null || message.length() == 0) {
            return;
        }
        // Key 0 is rejected, so a notification scheduled with key 0 is never shown on this path.
        if(primaryKey == 0) {
            return;
        }
        // A boot intent is only logged; nothing is posted.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            Debug.log("ACTION_BOOT_COMPLETED:"+message);
        }
        else{
            NotificationCreator nc = new NotificationCreator(this, message, primaryKey, bigPictureStyle);
            nc.RegistNotificaton();
        }
    }
}
