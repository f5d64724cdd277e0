/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not served here): built from
 * the extras of a delivered intent. "from" is the sender, "gcm.notification.body" the notification
 * body, and every other extra that is not a "gcm." key is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String KEY_BODY = "gcm.notification.body";

    private final String mFrom;
    private final Map<String, String> mData = new HashMap<String, String>();
    private final Notification mNotification;

    public RemoteMessage(Bundle extras) {
        Bundle bundle = extras != null ? extras : Bundle.EMPTY;
        mFrom = bundle.getString(KEY_FROM);
        String body = bundle.getString(KEY_BODY);
        mNotification = body != null ? new Notification(body) : null;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Here keys starting "google." and keys such as message_type or collapse_key become
            // data, and values that are not strings are turned to text; Firebase's getData leaves
            // those keys out and keeps only string values.
            if (!KEY_FROM.equals(key) && !key.startsWith("gcm.") && value != null) {
                mData.put(key, value.toString());
            }
        }
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
