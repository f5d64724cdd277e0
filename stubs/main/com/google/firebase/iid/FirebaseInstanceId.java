/*
 * Stand-in for Firebase's FirebaseInstanceId (Firebase is not served here): one random device
 * token for this install of the app (its process), handed over through a real play-services
 * Task that completes on the main looper, as the token arrives asynchronously on a device.
 */
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId sInstance;

    /**
     * A new token is made each time the process starts, while Firebase keeps an install's token
     * across restarts until it is deleted or refreshed.
     */
    private final String mToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<InstanceIdResult>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.setResult(new InstanceIdResult() {
                    @Override
                    public String getToken() {
                        return mToken;
                    }
                });
            }
        });
        return source.getTask();
    }
}
