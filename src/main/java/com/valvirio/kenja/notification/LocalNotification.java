/*
 * Schedules and cancels one-shot local notifications with AlarmManager. Send wraps a broadcast to
 * LocalNotificationReceiver, carrying message, key and picture, in a PendingIntent whose request
 * code is the primary key, then sets a wake-up alarm. It also records that notification in the
 * preferences. Alarms are lost on reboot, so the boot branch of onReceive reads the record back
 * and calls Send again. Clear cancels the alarm for a key. Only the most recent Send is recorded,
 * so it is the only one restored after boot.
 */
package com.valvirio.kenja.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvirio.kenja.Debug;
import com.valvirio.kenja.NativeActivity;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast other than boot completion is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			try {
				SharedPreferences settings = context.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
				String message = settings.getString("MESSAGE", "");
				int primaryKey = settings.getInt("PRIMARY_KEY", 0);
				String bigPictureStyle = settings.getString("BIG_PICTURE_STYLE", null);
				long unixTime = settings.getLong("UNIX_TIME", 0);
				// A missing or removed UNIX_TIME reads as 0, so nothing is restored; an alarm time
				// already past fires at once once set.
				if(unixTime > 0) {
					Debug.log("ACTION_BOOT_COMPLETED:"+message);
					Send(context, message, unixTime, primaryKey, bigPictureStyle);
				}
			} catch (Exception e) {}
        }
	}

	/**
	 * Same as the five-argument Send with no picture, which selects the text-only layout.
	 */
	public void Send(Context context, String message, long unixTime, int primaryKey) {
        Send(context, message, unixTime, primaryKey, null);
    }

	public void Send(Context context, String message, long unixTime, int primaryKey, String bigPictureStyle) {
		Debug.log("LocalNotification.Send:"+message+":"+unixTime);

		Calendar alarmCal = Calendar.getInstance();
		// unixTime is in seconds and AlarmManager wants milliseconds, e.g. 1700000000 s becomes
		// 1700000000000 ms.
		alarmCal.setTimeInMillis(unixTime*1000L);

		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("MESSAGE", message);
		intent.putExtra("PRIMARY_KEY", primaryKey);
        intent.putExtra("BIG_PICTURE_STYLE", bigPictureStyle);
		// Request code = primaryKey, so each key gets its own PendingIntent; sending again with
		// the same key updates its extras, and the new alarm replaces the old one.
		PendingIntent sender = PendingIntent.getBroadcast(context, primaryKey, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), sender);
        }
		// The last notification sent is stored in the preferences named after NativeActivity,
		// where the boot branch of onReceive reads it.
		SharedPreferences settings = context.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// Overwrites the record of whichever key was sent before.
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("MESSAGE", message);
		edit.putInt("PRIMARY_KEY", primaryKey);
		edit.putString("BIG_PICTURE_STYLE", bigPictureStyle);
		edit.putLong("UNIX_TIME", unixTime);
		edit.apply();
	}

	public void Clear(Context context, int primaryKey) {
		Debug.log("LocalNotification.Clear:"+primaryKey);
		// Extras do not count when PendingIntents are matched, so this bare intent with the same
		// request code finds the one Send created for that key.
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, primaryKey, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(sender);
        }
		// Also cancels the PendingIntent itself, so it cannot fire or be reused later.
		sender.cancel();
		// A cleared notification is not set again at boot.
		SharedPreferences settings = context.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// The record is dropped only when it belongs to this key; clearing another key leaves boot
		// restore of the last sent one intact.
		if (settings.getInt("PRIMARY_KEY", 0) == primaryKey) {
			settings.edit().remove("UNIX_TIME").apply();
		}
	}

}
