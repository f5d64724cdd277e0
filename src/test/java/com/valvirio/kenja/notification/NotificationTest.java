/*
 * Robolectric tests of the app's notification paths, each starting NativeActivity with Google Play
 * installed and NotificationUtil initialised. Local notifications are scheduled as AlarmManager
 * alarms. A test fires one by sending its PendingIntent, idles the main looper so the receiver
 * runs, and waits for any work the receiver went on with after goAsync. Only then does it read
 * what the NotificationManager shadow holds. Push messages are fed straight into FCMService, and
 * boot broadcasts check that a stored notification is set again. The Firebase token, the push
 * switch and the registration cache are checked through NotificationUtil's static calls and the
 * NativeActivity preferences file.
 */
package com.valvirio.kenja.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;
import com.valvirio.kenja.NativeActivity;
import com.valvirio.kenja.device.GooglePlayDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Built fresh for every test in setUp, so no activity state carries from one test to the next.
     */
    private ActivityController<NativeActivity> controller;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Play goes in first so its packages and ad ID service already exist when setup() takes
        // the activity through create, start and resume; Initialize runs only once the activity is
        // up.
        GooglePlayDevice.installGooglePlay("ad-id", false);
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        NotificationUtil.Initialize();
    }

    @After
    public void tearDown() {
        // Destroys only while NativeActivity still reports instances, so an activity that is
        // already gone is not destroyed a second time.
        if (NativeActivity.getInstances() != null) controller.destroy();
    }

    private List<ScheduledAlarm> alarms() {
        // Alarms that were set and not cancelled; the fire helpers always take get(0), so they
        // rely on exactly one alarm being left.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private Notification posted(int key) {
        // The notification id is the key handed to sqexLocalNotificationSend (or 0 for a push);
        // null when nothing was posted under it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(key);
    }

    private int postedCount() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private void fireAlarm() throws Exception {
        // No one waits on this latch, so counting it down has no effect.
        fireAlarm(new CountDownLatch(1));
    }

    /**
     * Fires the one scheduled alarm the way AlarmManager does, by sending its PendingIntent, counts
     * mainThreadFree down once the receiver has returned, then waits for the work it went on with.
     */
    private void fireAlarm(CountDownLatch mainThreadFree) throws Exception {
        alarms().get(0).operation.send();
        // Runs the broadcast on the main looper, so the receiver's onReceive has returned before
        // the latch is counted down.
        shadowOf(Looper.getMainLooper()).idle();
        // Counted only after idle() returns, so a handler that waits on it answers only after the
        // main thread is free.
        mainThreadFree.countDown();
        awaitReceivers(app);
    }

    /** Waits until each receiver that went on with its work on another thread has finished. */
    public static void awaitReceivers(Application app) throws Exception {
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            ShadowBroadcastReceiver receiver = shadowOf(registered.getBroadcastReceiver());
            // Only a receiver that called goAsync has a pending result whose future completes when
            // it calls finish.
            if (receiver.wentAsync()) {
                ShadowBroadcastPendingResult result = Shadow.extract(receiver.getOriginalPendingResult());
                // A receiver that does not finish within 10 s throws TimeoutException here and
                // fails the test.
                result.getFuture().get(10, TimeUnit.SECONDS);
            }
        }
    }

    private void push(Intent message) {
        // The messaging-event action is what FirebaseMessagingService dispatches as an incoming
        // message; the tests assert straight after startCommand, so the message is handled within
        // that call.
        Robolectric.buildService(FCMService.class, message.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT))
                .create().startCommand(0, 1);
    }

    @Test
    public void deviceTokenArrivesThroughTheMainLooper() {
        assertNull(NotificationUtil.sqexGetDeviceToken());
        // Taken from the same FirebaseInstanceId, so its token is the one NotificationUtil should
        // receive once the looper runs.
        Task<InstanceIdResult> expected = FirebaseInstanceId.getInstance().getInstanceId();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected.getResult().getToken(), NotificationUtil.sqexGetDeviceToken());
    }

    @Test
    public void deviceTokenIsAskedForAgainAfterTheActivityStoppedBeforeItArrived() {
        // Stopping before the looper ran means the token never arrived; after resume it is still
        // null until the looper idles again, so it was asked for anew.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        assertNull(NotificationUtil.sqexGetDeviceToken());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(NotificationUtil.sqexGetDeviceToken());
    }

    @Test
    public void localNotificationFiresWithTitleTextAndBigPictureFromDrawable() throws Exception {
        // The time is in seconds: 1900000000 becomes a trigger of 1900000000000 ms; "big_picture"
        // names a drawable.
        NotificationUtil.sqexLocalNotificationSend("Stamina is full", 1900000000L, 3, "big_picture");
        assertEquals(1, alarms().size());
        assertEquals(1900000000L * 1000L, alarms().get(0).triggerAtTime);
        fireAlarm();
        Notification notification = posted(3);
        assertNotNull(notification);
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertEquals("Kenja", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stamina is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void bigPictureFromHttpUrlElseTheMessageAsBigText() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A relative path, so the test must run from the module directory.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/big_picture.png"));
        // A device refuses network I/O on the main thread: the image comes only while it is free.
        final CountDownLatch mainThreadFree = new CountDownLatch(1);
        server.createContext("/event.png", exchange -> {
            try {
                // Waits up to 3 s for the latch: 200 once the main thread is free, else 503, so an
                // image fetched on the main thread never arrives and the picture assertion fails.
                exchange.sendResponseHeaders(mainThreadFree.await(3, TimeUnit.SECONDS) ? 200 : 503, png.length);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped.
                throw new IOException(e);
            }
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        try {
            NotificationUtil.sqexLocalNotificationSend("Event", 1900000000L, 4,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/event.png");
            fireAlarm(mainThreadFree);
        } finally {
            // Stopped with no delay even when firing throws, so the port is freed.
            server.stop(0);
        }
        assertTrue(posted(4).extras.containsKey(Notification.EXTRA_PICTURE));

        // Sending the PendingIntent by hand leaves alarm 4 scheduled, and fireAlarm takes get(0),
        // so it is cleared to make key 5's alarm the only one.
        NotificationUtil.sqexLocalNotificationClear(4);
        // The call without a picture gives big-text style carrying the message itself.
        NotificationUtil.sqexLocalNotificationSend("Plain", 1900000000L, 5);
        fireAlarm();
        assertFalse(posted(5).extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals("Plain", posted(5).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void emptyMessagePostsNothing() throws Exception {
        NotificationUtil.sqexLocalNotificationSend("", 1900000000L, 6);
        // The alarm is still set and fires; only the posting is skipped.
        fireAlarm();
        assertEquals(0, postedCount());
    }

    @Test
    public void clearCancelsOnlyThatKeysAlarm() {
        NotificationUtil.sqexLocalNotificationSend("one", 1900000000L, 1);
        NotificationUtil.sqexLocalNotificationSend("two", 1900000100L, 2);
        NotificationUtil.sqexLocalNotificationClear(1);
        assertEquals(1, alarms().size());
        // Key 2's alarm is left at its own time: 1900000100 s is 1900000100000 ms.
        assertEquals(1900000100L * 1000L, alarms().get(0).triggerAtTime);
    }

    @Test
    public void bootSetsTheStoredNotificationAgain() throws Exception {
        // setPackage sends the boot broadcast to this app's receiver alone; with nothing stored,
        // no alarm is set.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms().size());

        NotificationUtil.sqexLocalNotificationSend("Daily bonus", 1900000000L, 7);
        // A reboot loses the alarm.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms().get(0).operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().size());
        assertEquals(1900000000L * 1000L, alarms().get(0).triggerAtTime);
        fireAlarm();
        assertEquals("Daily bonus", posted(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        NotificationUtil.sqexLocalNotificationClear(7);
        // Clearing also drops the stored notification, so a later boot sets nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms().size());
    }

    @Test
    public void disabledPushPostsNeitherPushNorAlarmUntilEnabledAgain() throws Exception {
        NotificationUtil.sqexEnablePushNotification(false);
        push(new Intent().putExtra("message", "hello"));
        NotificationUtil.sqexLocalNotificationSend("later", 1900000000L, 8);
        // The switch also blocks posting when a local alarm fires, not only pushes.
        fireAlarm();
        assertEquals(0, postedCount());

        NotificationUtil.sqexEnablePushNotification(true);
        push(new Intent().putExtra("message", "hello"));
        // Turning it back on lets the next push post notification 0 at once.
        assertNotNull(posted(0));
    }

    @Test
    public void pushPostsNotificationZeroForMessageOrBody() {
        // big_picture_style names a drawable, as the local big picture does.
        push(new Intent().putExtra("from", "sender").putExtra("big_picture_style", "big_picture").putExtra("message", "data msg"));
        assertEquals("data msg", posted(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(posted(0).extras.containsKey(Notification.EXTRA_PICTURE));

        // A notification push carries its text under gcm.notification.body and replaces
        // notification 0.
        push(new Intent().putExtra("gcm.notification.body", "body msg"));
        assertEquals("body msg", posted(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataPushWithoutMessagePostsNothing() {
        push(new Intent().putExtra("other", "value"));
        assertEquals(0, postedCount());
    }

    @Test
    public void registrationIdCacheClearRemovesBothKeys() {
        SharedPreferences settings = app.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // enablePush goes in too, to show the clear keeps keys other than the two it removes.
        settings.edit().putString("registration_id", "reg").putInt("appVersion", 1).putBoolean("enablePush", false).commit();
        NotificationUtil.sqexRegistrationIdCashClear();
        assertFalse(settings.contains("registration_id"));
        assertFalse(settings.contains("appVersion"));
        assertTrue(settings.contains("enablePush"));
    }

    @Test
    public void serviceBelowAndroid8PostsButNotEmptyMessageOrKeyZero() {
        handle(new Intent().putExtra("MESSAGE", "svc").putExtra("PRIMARY_KEY", 9));
        assertEquals("svc", posted(9).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An empty message and key 0 are both skipped, so only key 9 was posted.
        handle(new Intent().putExtra("MESSAGE", "").putExtra("PRIMARY_KEY", 10));
        handle(new Intent().putExtra("MESSAGE", "zero").putExtra("PRIMARY_KEY", 0));
        assertEquals(1, postedCount());
    }

    private void handle(Intent intent) {
        // handleIntent runs the service's work on the test thread, so its result is there when the
        // call returns.
        Robolectric.buildIntentService(LocalNotificationService.class, intent).create().handleIntent();
    }
}
