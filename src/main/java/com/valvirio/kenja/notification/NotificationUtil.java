package com.valvirio.kenja.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.valvirio.kenja.Debug;
import com.valvirio.kenja.IUtilityInterface;
import com.valvirio.kenja.NativeActivity;

/**
 * Singleton reached from native code through the static sqex* methods. Initialize must run first,
 * or each static call throws NullPointerException on gInstances.
 */
public class NotificationUtil implements IUtilityInterface {

    private static NotificationUtil gInstances = null;

    static final String TAG = "NotificationUtil";
    static final String KEY_REG_ID = "registration_id";
    static final String KEY_APP_VERSION = "appVersion";

    private Activity mCurrentActivity;
    private boolean mDeviceTokenReceived;
    private String mDeviceToken;

    LocalNotification m_ln;

    private NotificationUtil(Activity activity) {
        mCurrentActivity = activity;
        mDeviceTokenReceived = false;
        setInstanceIdListener();
    }

    private void setInstanceIdListener() {
        // Stops registering once the token has arrived. Until then each getDeviceToken registers
        // again, as a listener dropped at stop or a failed task delivers no token.
        if (mCurrentActivity == null || mDeviceTokenReceived) {
            return;
        }
        try {
            // The token arrives asynchronously. A listener bound to the activity is dropped when
            // that activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(mCurrentActivity, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    mDeviceToken = instanceIdResult.getToken();
                    mDeviceTokenReceived = true;
                }
            });
        }
        catch(Exception ex) {
            Debug.logError(ex.toString());
        }
    }

    @Override
    public void setEnableDebugLog(boolean isEnable) {
    }

    @Override
    public boolean requestAction(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void dispose() {
        // Clears the singleton. Static calls then throw until Initialize builds a new instance.
        gInstances = null;
        mCurrentActivity = null;
    }

    /**
     * Set Push Notification. default(on).
     */
    public void enablePushNotification( boolean enable) {
        // Writes the flag read by FCMService and NotificationCreator. Alarms already scheduled
        // still fire, but post nothing while it is false.
        SharedPreferences settings = mCurrentActivity.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean("enablePush", enable);
        edit.apply();
    }

    /**
     * Get Device Token
     * @return device token
     */
    public String getDeviceToken() {
        // Returns null until onSuccess has run, so early calls may get null.
        setInstanceIdListener();
        return mDeviceToken;
    }

    /**
     * Clear Registration-Id Cash.
     */
    public void clearRegistrationIdCash() {
        SharedPreferences settings = mCurrentActivity.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Removes both keys together so getRegistrationId finds neither.
        settings.edit().remove(KEY_REG_ID).remove(KEY_APP_VERSION).apply();
    }

    public int getVersionCode() {
        PackageManager pmgr = mCurrentActivity.getPackageManager();
        // Stays 0 if the package info cannot be read.
        int versionCode = 0;
        String packageName = mCurrentActivity.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = pmgr.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Gets the stored registration id, if there is one.
     * return {empty string} if there is no existing registration id.
     */
    @SuppressWarnings("unused")
    private String getRegistrationId() {
        SharedPreferences settings = mCurrentActivity.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        String regId = settings.getString(KEY_REG_ID, "");
        if (regId.isEmpty()) {
            return "";
        }
        // A registration id stored by another app version is treated as missing.
        int registeredVersion = settings.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getVersionCode();
        if (registeredVersion != currentVersion) {
            return "";
        }
        return regId;
    }

    /**
     * Stores the registration id together with the current app version.
     * @param regId registration id.
     */
    @SuppressWarnings("unused")
    private void storeRegistrationId(String regId) {
        SharedPreferences settings = mCurrentActivity.getSharedPreferences(NativeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_REG_ID, regId);
        editor.putInt(KEY_APP_VERSION, getVersionCode());
        editor.apply();
    }

    /**
     * Send Local Notification
     * @param bigPictureStyle image passed to notification.
     *                        (resourceName or "http://www.example.com/test.png")
     */
    public void sendLocalNotification(String message, long pushTimer, int primaryKey, String bigPictureStyle) {
        // Created on first use and reused for later calls. Send and Clear read no fields of it.
        if(m_ln == null)
            m_ln = new LocalNotification();
        m_ln.Send(mCurrentActivity, message, pushTimer, primaryKey, bigPictureStyle);
    }

    /**
     * Clear Local Notification.
     */
    public void clearLocalNotification(int primaryKey) {
        if(m_ln == null)
            m_ln = new LocalNotification();
        m_ln.Clear(mCurrentActivity, primaryKey);
    }

    /**
     * Initialize.
     */
    public static void Initialize() {
        if (gInstances == null) {
            // If NativeActivity returns null, no token listener is registered.
            Activity activity = NativeActivity.getInstances();
            gInstances = new NotificationUtil(activity);
            NativeActivity.addUtilityClass(gInstances);
        }
    }

    /**
     * native interface to enable / disable Push Notification
     *
     * Set Push Notification. default(on).
     */
    public static void sqexEnablePushNotification(boolean enable) {
        gInstances.enablePushNotification(enable);
    }

    /**
     * native interface to get device token.
     *
     * Get Device Token
     * @return device token
     */
    public static String sqexGetDeviceToken() {
        return gInstances.getDeviceToken();
    }

    /**
     * native interface to clear device token cash.
     */
    public static void sqexRegistrationIdCashClear() {
        gInstances.clearRegistrationIdCash();
    }

    /**
     * native interface to send local notification.
     * @param message notification message
     * @param pushTimer unix time for display
     * @param primaryKey primaryKey
     */
    public static void sqexLocalNotificationSend(String message, long pushTimer, int primaryKey) {
        // pushTimer is in seconds since the epoch, not milliseconds.
        gInstances.sendLocalNotification(message, pushTimer, primaryKey, null);
    }

    /**
     * native interface to send local notification.
     *
     * @param message notification message
     * @param pushTimer unix time for display
     * @param primaryKey primaryKey
     * @param bigPictureStyle image pass to the notification.(resourceName or "http://www.example.com/test.png")
     */
    public static void sqexLocalNotificationSend(String message, long pushTimer, int primaryKey, String bigPictureStyle) {
        gInstances.sendLocalNotification(message, pushTimer, primaryKey, bigPictureStyle);
    }

    /**
     * native interface to clear local notification.
     * @param primaryKey primaryKey
     */
    public static void sqexLocalNotificationClear(int primaryKey) {
        gInstances.clearLocalNotification(primaryKey);
    }
}
