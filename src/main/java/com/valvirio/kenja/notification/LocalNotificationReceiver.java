package com.valvirio.kenja.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the alarm set in LocalNotification.Send. Passes its extras on to post the notification.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("MESSAGE");
        // A missing key reads as 0.
        Integer primaryKey = intent.getIntExtra("PRIMARY_KEY", 0);
        String bigPictureStyle = intent.getStringExtra("BIG_PICTURE_STYLE");

        // Below API 26 the work goes to LocalNotificationService, which drops empty messages and
        // key 0.
        Intent service = new Intent(context, LocalNotificationService.class);
        service.putExtra("MESSAGE", message);
        service.putExtra("PRIMARY_KEY", primaryKey);
        service.putExtra("BIG_PICTURE_STYLE", bigPictureStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the notification is posted directly instead of starting the service, from
            // a worker thread, as a big picture from a URL is downloaded while it is built.
            final NotificationCreator nc = new NotificationCreator(context, message, primaryKey, bigPictureStyle);
            final PendingResult result = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    nc.RegistNotificaton();
                    result.finish();
                }
            }).start();
        }
        else
            context.startService(service);
	}

}
