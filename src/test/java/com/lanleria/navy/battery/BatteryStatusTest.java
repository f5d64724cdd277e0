/*
 * Checks that BatteryStatus reads its status, level and scale from the sticky
 * ACTION_BATTERY_CHANGED broadcast. Each case sends a new sticky intent, which replaces the
 * previous one, and then reads the values.
 */
package com.lanleria.navy.battery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;

import com.valvirio.kenja.NativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {
    @Before
    public void setUp() {
        // Each test starts NativeActivity first, so the static getters run with the activity in
        // place.
        Robolectric.buildActivity(NativeActivity.class).setup();
    }

    /**
     * Level 45 out of scale 100 is fixed for every case; null leaves out EXTRA_STATUS to test a
     * broadcast with no status.
     */
    private static void battery(Integer status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100);
        if (status != null) intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    @Test
    public void statusLevelAndScaleComeFromTheStickyBroadcast() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        // Charging maps to code 1.
        assertEquals(1, BatteryStatus.GetBatteryStatus());
        assertEquals(45, BatteryStatus.GetBatteryLevel());
        assertEquals(100, BatteryStatus.GetBatteryMaxScale());
    }

    @Test
    public void everyStatusMapsToItsCode() {
        // Expected codes: discharging and not charging give 0, full gives 2, unknown gives -1, and
        // a broadcast with no status also gives -1.
        int[][] cases = {
            {BatteryManager.BATTERY_STATUS_DISCHARGING, 0},
            {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0},
            {BatteryManager.BATTERY_STATUS_FULL, 2},
            {BatteryManager.BATTERY_STATUS_UNKNOWN, -1},
        };
        for (int[] c : cases) {
            battery(c[0]);
            assertEquals(c[1], BatteryStatus.GetBatteryStatus());
        }
        battery(null);
        assertEquals(-1, BatteryStatus.GetBatteryStatus());
    }
}
