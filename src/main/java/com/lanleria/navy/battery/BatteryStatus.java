/*
 * Reports battery figures to Unity callers through static methods that each read the sticky
 * battery broadcast via GetBatteryParameter. GetBatteryStatus maps the platform status to -1
 * unknown, 0 not charging, 1 charging or 2 full. The level and scale getters return the raw
 * extras, or -1 when an extra is absent.
 */
package com.lanleria.navy.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class BatteryStatus
{
	public static int GetBatteryStatus()
	{
		int batteryStatus = GetBatteryParameter(BatteryManager.EXTRA_STATUS, -1);

		// Stays -1 for any status not listed, including the -1 default for a missing extra.
		int nowState=-1;
		
		switch(batteryStatus)
		{
			case BatteryManager.BATTERY_STATUS_UNKNOWN:nowState=-1;break;
			
			case BatteryManager.BATTERY_STATUS_CHARGING:nowState=1;break;
			
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:nowState=0;break;
			
			case BatteryManager.BATTERY_STATUS_FULL:nowState=2;break;
		}
		
		return nowState;
	}

    /**
     * Divide by GetBatteryMaxScale to get a fraction: level 45 with scale 100 is 45%.
     */
    public static int GetBatteryLevel()
    {
		return GetBatteryParameter(BatteryManager.EXTRA_LEVEL, -1);
	}

    public static int GetBatteryMaxScale()
    {
		return GetBatteryParameter(BatteryManager.EXTRA_SCALE, -1);
	}

    /**
     * Needs UnityPlayer.currentActivity set; each call re-reads the broadcast, so values are
     * current.
     */
    private static int GetBatteryParameter(String parameterName, int defaultValue)
	{
		Activity currentActivity = UnityPlayer.currentActivity;
		Context context = currentActivity.getApplicationContext();

		// Reads the sticky battery broadcast without registering a receiver
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		return batteryStatus.getIntExtra(parameterName, defaultValue);
	}
}
