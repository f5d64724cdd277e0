/*
 * Drives the game's Java side in one Robolectric test the way the host app would. It prepares a
 * device with Google Play, the store and a charging battery at 80 of 100, starts NativeActivity,
 * then calls the battery, clipboard, ad-tracking, notification and purchase entry points in turn
 * and prints each result. Order matters: the sticky broadcast and the Google Play shadow must
 * exist before the activity starts, and notification and purchase setup are each followed by
 * idling the main looper, so work they post runs before the next read.
 */
package com.valvirio.kenja;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.lanleria.navy.battery.BatteryStatus;
import com.lanleria.navy.clipboard.Clipboard;
import com.valvirio.kenja.device.GooglePlayDevice;
import com.valvirio.kenja.notification.NotificationTest;
import com.valvirio.kenja.notification.NotificationUtil;
import com.valvirio.kenja.purchase.PurchaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: starts NativeActivity on a device with Google Play, as Android starts the
 * game, then makes the calls the game's scripts make and prints what each gives back.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void runTheGamesCalls() throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        GooglePlayDevice.installGooglePlay("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        GooglePlayDevice.installStore();
        device.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityController<NativeActivity> game = Robolectric.buildActivity(NativeActivity.class).setup();

        NativeActivity.sqexEnableDebugLog(true);
        System.out.println("sqexEnableDebugLog(true)    -> Debug.Enable " + Debug.Enable);
        System.out.println("GetBatteryStatus()          -> " + BatteryStatus.GetBatteryStatus());
        System.out.println("GetBatteryLevel()/MaxScale  -> " + BatteryStatus.GetBatteryLevel() + "/" + BatteryStatus.GetBatteryMaxScale());
        Clipboard.CopyToClipboard("friend code 1234");
        System.out.println("GetFromClipboard()          -> " + Clipboard.GetFromClipboard());
        // Goes through onWorkerThread, because on the main thread this call always answers false.
        System.out.println("sqexIsAdTrackingEnable()    -> " + NativeActivityTest.onWorkerThread(NativeActivity::sqexIsAdTrackingEnable));

        NotificationUtil.Initialize();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sqexGetDeviceToken()        -> " + NotificationUtil.sqexGetDeviceToken());
        // The send time is in seconds since the epoch, one minute ahead, so the milliseconds are
        // divided down; the 1 passed along is the id the posted notification is later looked up
        // by.
        long inOneMinute = System.currentTimeMillis() / 1000L + 60;
        NotificationUtil.sqexLocalNotificationSend("Your stamina is full", inOneMinute, 1);
        AlarmManager alarms = (AlarmManager) device.getSystemService(Context.ALARM_SERVICE);
        // Instead of waiting a minute, the next scheduled alarm's PendingIntent is fired at once;
        // the looper is idled and the receivers awaited, so the notification is posted before it
        // is read.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationTest.awaitReceivers(device);
        Notification posted = shadowOf((NotificationManager) device.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        System.out.println("local notification 1 fired  -> " + posted.extras.getString(Notification.EXTRA_TITLE)
                + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));

        // The key string is passed as given, and the helper's setup result only becomes visible
        // after the looper is idled.
        PurchaseUtil.CreateHelper("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IsCreatedPurchaseHelper()   -> " + PurchaseUtil.IsCreatedPurchaseHelper());
        PurchaseUtil.CreateSkuValueList("a");
        // Price, micros and currency code are all read for the product id passed to
        // CreateSkuValueList.
        System.out.println("GetSkuValue(\"a\")            -> " + PurchaseUtil.GetSkuValue("a")
                + " (" + PurchaseUtil.GetPriceMicro("a") + " micros " + PurchaseUtil.GetPriceCurrencyCode("a") + ")");
        // The activity is destroyed last, so every call above ran while it was alive.
        game.destroy();
    }
}
