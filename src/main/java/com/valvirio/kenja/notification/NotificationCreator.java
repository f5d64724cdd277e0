/*
 * Builds and posts one notification, picking a code path by API level. The constructor stores
 * message, key (used as the notification id) and picture spec, uses the package name as the
 * channel id, and picks NotificationManager on API 26+ or NotificationManagerCompat below.
 * RegistNotificaton checks the message and the "enablePush" flag, looks up app name and icons by
 * resource name, makes sure the channel exists on 26+, then calls the matching setup method. A
 * picture spec is an http(s) URL, downloaded synchronously, or a drawable name. Without a bitmap
 * the big-text layout is used, and the shown callers run it off the main thread.
 */
package com.valvirio.kenja.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.valvirio.kenja.Debug;
import com.valvirio.kenja.NativeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationCreator {
    static final String TAG = "NotificationCreator";
    private Context m_context;
    private String m_message;
    /**
     * Used as the notification id; posting again with the same id replaces the notification shown.
     */
    private Integer m_primaryKey;
    private String m_bigPicture;
    /**
     * One channel, named after the package, is shared by all notifications of the app.
     */
    private String m_channelID;
    /**
     * Set only below API 26; the API 18 and API 14 paths post through it.
     */
    private NotificationManagerCompat m_managerCompat;
    /**
     * Set only on API 26+, where the channel calls and the API 26 path use it.
     */
    private NotificationManager m_managerNotification;

    public NotificationCreator(Context context, String message, Integer primaryKey, String bigPicture) {
        this.m_context = context;
        this.m_message = message;
        this.m_primaryKey = primaryKey;
        this.m_bigPicture = bigPicture;

        this.m_channelID = context.getPackageName();
        // for Android 8.0
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            m_managerNotification = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
        }
        else {
            this.m_managerCompat = NotificationManagerCompat.from(context.getApplicationContext());
        }
    }

    public void RegistNotificaton() {
        // A null or empty message posts nothing and creates no channel.
        if(m_message == null || m_message.length() == 0) {
            return;
        }
        // ローカル通知設定が無効の場合は処理しない
        SharedPreferences settings = m_context.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // The same flag as for pushes, so turning push off also suppresses local notifications.
        boolean enable = settings.getBoolean("enablePush", true);
        if(!enable) {
            return;
        }
        Resources res = m_context.getResources();
        // Resources are found by name in the app's package; getIdentifier gives 0 when a name is
        // absent.
        int appNameId = res.getIdentifier("app_name", "string",
                m_context.getPackageName());
        int iconResourceId = res.getIdentifier("notify", "drawable",
                m_context.getPackageName());
        int largeresourceId = res.getIdentifier("notify_l", "drawable",
                m_context.getPackageName());

        Bitmap largeBitMap =
                BitmapFactory.decodeResource(m_context.getResources(), largeresourceId);

        // Newest first, e.g. API 28 takes the API 26 path, API 21 the API 18 path, and API 16 the
        // API 14 path, which has no big picture.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // for Android 8.0
            CreateNotificationChannel(appNameId);
            setupNotifyForAPI26(
                    m_context, m_primaryKey, appNameId, iconResourceId, m_message, largeBitMap, m_bigPicture);
        }
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setupNotifyForAPI18(
                    m_context, m_primaryKey, appNameId, iconResourceId, m_message, largeBitMap, m_bigPicture);
        }
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setupNotifyForAPI14(
                    m_context, m_primaryKey, appNameId, iconResourceId, m_message, largeBitMap);
        }
        else {
            // Below API 14 nothing is posted.
            Debug.logError("Not support local notification.");
        }
    }

    /**
     * Loads the big picture either from an http(s) URL or from a drawable resource name.
     * @return the image, or null if it could not be loaded
     */
    @Nullable
    private Bitmap GetBitmapImage(Context context, String bigPictureStyle) {
        // No picture spec means no download or lookup, and the caller uses the text style.
        if(bigPictureStyle == null) {
            return null;
        }
        HttpURLConnection connect = null;
        InputStream in = null;
        Bitmap img = null;
        try {
            if(bigPictureStyle.startsWith("http://") || bigPictureStyle.startsWith("https://")) {
                URL imgUrl = new URL(bigPictureStyle);
                connect = (HttpURLConnection) imgUrl.openConnection();
                connect.setDoInput(true);
                connect.connect();
                in = connect.getInputStream();
                // decodeStream gives null for data that is not an image, which selects the text
                // style.
                img = BitmapFactory.decodeStream(in);
            }
            else {
                // resourceName
                Resources res = context.getResources();
                // An unknown name gives id 0, and then no bitmap is produced.
                int id = res.getIdentifier(bigPictureStyle, "drawable",
                        context.getPackageName());
                img = BitmapFactory.decodeResource(context.getResources(), id);
            }

        } catch (Exception e) {
        } finally {
            // Cleanup runs even after a failed download, each step in its own try so one failure
            // does not skip the other.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (connect != null) {
                try {
                    connect.disconnect();
                } catch (Exception e) {
                }
            }
        }
        // Null after any failure, since exceptions above are swallowed.
        return img;
    }

    // for Android 8.0
    private boolean isExistNotificationChannel() {
        // Stays false below API 26 or if the lookup throws, and the caller then creates the
        // channel.
        boolean exist = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                // getNotificationChannel gives null for an id that was never created.
                NotificationChannel systemChannel = m_managerNotification.getNotificationChannel(m_channelID);
                exist = (systemChannel != null);
            } catch (Exception e) {
                exist = false;
            }
        }
        return exist;
    }

    // for Android 8.0
    @TargetApi(Build.VERSION_CODES.O)
    private void CreateNotificationChannel(int appNameId) {
        // exist channel ?
        if (isExistNotificationChannel()) {
            // the name of an existing channel is not updated
            m_context.getString(appNameId);
            // An existing channel is left as it is, so settings the user changed on it are kept.
            return;
        }
        // create channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel name is the app name, as the system settings list it.
            String appName = m_context.getString(appNameId);
            // Default importance makes a sound but does not pop up over the screen.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(m_channelID, appName, importance);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            m_managerNotification.createNotificationChannel(channel);
        }
    }

    // for Android 8.0
    @TargetApi(Build.VERSION_CODES.O)
    private void setupNotifyForAPI26(
            Context context, Integer primaryKey, int appNameId, int iconResourceId, String message, Bitmap largeBitMap, String bigPictureStyle) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String appName = context.getString(appNameId);
            // On API 26+ a notification must name its channel or it is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, m_channelID)
                    .setContentIntent(getPendingIntent(context))
                    .setContentTitle(appName)
                    .setContentText(message)
                    .setSmallIcon(iconResourceId)
                    .setLargeIcon(largeBitMap)
                    .setWhen(java.lang.System.currentTimeMillis())
                    .setAutoCancel(true);
            // May block while a URL image downloads.
            Bitmap bigPictureImg = GetBitmapImage(context, bigPictureStyle);
            if(bigPictureImg != null) {
                // The message appears as the summary under the expanded picture.
                builder.setStyle(new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(bigPictureImg).setSummaryText(message));
            }
            else {
                // Without a picture, the expanded view shows the whole message text.
                builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message));
            }
            // On API 26+ sound, vibration and lights follow the channel's settings.
            builder.setDefaults(Notification.DEFAULT_ALL);
            // Posting with an id that is already shown updates that notification in place.
            m_managerNotification.notify(primaryKey, builder.build());
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setupNotifyForAPI18(
            Context context, Integer primaryKey, int appNameId, int iconResourceId, String message, Bitmap largeBitMap, String bigPictureStyle) {
        // Builder without a channel, which is only valid below API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(getPendingIntent(context))
                .setContentTitle(context.getString(appNameId))
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(iconResourceId)
                .setLargeIcon(largeBitMap)
                .setWhen(java.lang.System.currentTimeMillis())
                .setAutoCancel(true);
        Bitmap bigPictureImg = GetBitmapImage(context, bigPictureStyle);
        if(bigPictureImg != null) {
            builder.setStyle(new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(bigPictureImg).setSummaryText(message));
        }
        else {
            builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message));
        }
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Posts through the compat manager set in the constructor for APIs below 26.
        m_managerCompat.notify(primaryKey, builder.build());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupNotifyForAPI14(
            Context context, Integer primaryKey, int appNameId, int iconResourceId, String message, Bitmap largeBitMap) {
        // Plain framework builder; this path never adds a picture or text style.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(getPendingIntent(context))
                .setContentTitle(context.getString(appNameId))
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(iconResourceId)
                .setLargeIcon(largeBitMap)
                .setWhen(java.lang.System.currentTimeMillis())
                .setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Notification.Builder.build() exists from API 16; older releases need getNotification().
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            m_managerCompat.notify(primaryKey, builder.build());
        }
        else {
            m_managerCompat.notify(primaryKey, builder.getNotification());
        }
    }

    private PendingIntent getPendingIntent(Context context) {
        // The millisecond clock cast to int keeps the low 32 bits, so notifications posted at
        // different times get distinct PendingIntents.
        int requestCode = (int) System.currentTimeMillis();
        Intent mainIntent = new Intent(context, NativeActivity.class);
        // Cancels any matching PendingIntent still held, so the tap intent is always new.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        return PendingIntent.getActivity(context, requestCode, mainIntent, flags);
    }
}
