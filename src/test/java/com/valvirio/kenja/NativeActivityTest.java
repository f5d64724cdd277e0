/*
 * Runs NativeActivity under Robolectric, with or without the Google Play shadow that
 * GooglePlayDevice installs, and checks its startup dialog, its handling of activity results, its
 * static utility registry and its ad-tracking query. start records the controller so tearDown can
 * destroy the activity and reset Debug.Enable, which keeps static state from leaking into the next
 * test. onWorkerThread exists because sqexIsAdTrackingEnable answers false on the main thread,
 * while the call made from a worker only finishes if the main looper keeps being idled.
 */
package com.valvirio.kenja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.valvirio.kenja.device.GooglePlayDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest {
    private ActivityController<NativeActivity> controller;

    private NativeActivity start(boolean withGooglePlay, boolean limitAdTracking) {
        // The id passed here is never asserted in these tests; limitAdTracking decides what
        // sqexIsAdTrackingEnable reports.
        if (withGooglePlay) GooglePlayDevice.installGooglePlay("38400000-8cf0-11bd-b23e-10b96e40000d", limitAdTracking);
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Destroy is skipped when NativeActivity reports no instance. Debug.Enable is static, so
        // it is reset after every test.
        if (controller != null && NativeActivity.getInstances() != null) controller.destroy();
        Debug.Enable = false;
    }

    /** Calls the static method on a worker thread, idling the main looper while it waits. */
    static <T> T onWorkerThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        // Polls every 5 ms for up to 20 s, idling the main looper each round so work the call
        // posts there can run. task.get then waits at most one more second and throws if the call
        // never finished.
        long deadline = System.currentTimeMillis() + 20000;
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    /**
     * Records each callback as text, in order, so a test can compare the whole sequence as one
     * string.
     */
    static class RecordingUtility implements IUtilityInterface {
        final List<String> calls = new ArrayList<String>();

        @Override
        public boolean requestAction(int requestCode, int resultCode, Intent data) {
            calls.add("result:" + requestCode + ":" + resultCode);
            return false;
        }

        @Override
        public void dispose() {
            calls.add("dispose");
        }

        @Override
        public void setEnableDebugLog(boolean flag) {
            calls.add("debug:" + flag);
        }
    }

    @Test
    public void startsWithoutDialogOnDeviceWithGooglePlay() {
        NativeActivity activity = start(true, false);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertEquals(activity, NativeActivity.getInstances());
    }

    @Test
    public void withoutGooglePlayShowsErrorDialogAndCancelFinishes() {
        NativeActivity activity = start(false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPlayServicesResolutionFinishesAndOtherResultsReachUtilities() {
        NativeActivity activity = start(true, false);
        RecordingUtility utility = new RecordingUtility();
        assertTrue(NativeActivity.addUtilityClass(utility));
        // The second add also returns true, yet the recorded calls show a single result and a
        // single dispose, so the utility is held once.
        assertTrue(NativeActivity.addUtilityClass(utility));
        // Activity.RESULT_OK is -1, which is why the recorded text reads result:10001:-1.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        // A cancelled Play services resolution finishes the activity, and this result never
        // reaches the utility.
        shadowOf(activity).callOnActivityResult(NativeActivity.REQUEST_GOOGLE_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals("[result:10001:-1, dispose]", utility.calls.toString());
    }

    @Test
    public void addUtilityClassWithoutActivityReportsFalse() {
        // No activity was started in this test, so registration is refused.
        assertFalse(NativeActivity.addUtilityClass(new RecordingUtility()));
    }

    @Test
    public void enableDebugLogReachesEveryUtility() {
        start(true, false);
        RecordingUtility utility = new RecordingUtility();
        NativeActivity.addUtilityClass(utility);
        NativeActivity.sqexEnableDebugLog(true);
        assertTrue(Debug.Enable);
        assertEquals("[debug:true]", utility.calls.toString());
    }

    @Test
    public void adTrackingFollowsTheDeviceSetting() throws Exception {
        start(true, false);
        // With limitAdTracking false the worker call reports true; after a restart with it set to
        // true, the same call reports false.
        assertTrue(onWorkerThread(NativeActivity::sqexIsAdTrackingEnable));
        controller.destroy();
        start(true, true);
        assertFalse(onWorkerThread(NativeActivity::sqexIsAdTrackingEnable));
    }

    @Test
    public void adTrackingIsFalseOnMainThreadAndWithoutGooglePlay() throws Exception {
        start(false, false);
        // Without Google Play the worker call gives false. With Google Play, a call on the test's
        // own thread, which is the main thread under Robolectric, also gives false.
        assertFalse(onWorkerThread(NativeActivity::sqexIsAdTrackingEnable));
        controller.destroy();
        start(true, false);
        assertFalse(NativeActivity.sqexIsAdTrackingEnable());
    }
}
