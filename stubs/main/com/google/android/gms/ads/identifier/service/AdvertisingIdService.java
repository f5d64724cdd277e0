/*
 * Stand-in for the advertising ID service of Google Play services (a service of another app, not
 * served here): a Binder that answers the two calls AdvertisingIdClient makes through
 * IAdvertisingIdService, with the device's ad ID and its "limit ad tracking" setting.
 */
package com.google.android.gms.ads.identifier.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdService extends Binder {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    static final int TRANSACTION_GET_ID = 1;
    static final int TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED = 2;

    private final String mAdvertisingId;
    private final boolean mLimitAdTracking;

    /**
     * Both answers are fixed when the service is built, while Play services answers with the
     * device's current ad ID and setting, which the user can change.
     */
    public AdvertisingIdService(String advertisingId, boolean limitAdTracking) {
        mAdvertisingId = advertisingId;
        mLimitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_GET_ID:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(mAdvertisingId);
                return true;
            case TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED:
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                reply.writeInt(mLimitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
