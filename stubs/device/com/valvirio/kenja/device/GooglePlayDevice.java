/*
 * Stand-in for Google Play on the device (the Play Store and Play services apps are not served
 * here): installs both packages through Robolectric's package manager, with one signature and a
 * Play services version the libraries accept, binds the ad ID service with the device's ad ID and
 * its "limit ad tracking" setting, and can put the Play Store's billing service on the device.
 */
package com.valvirio.kenja.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.ads.identifier.service.AdvertisingIdService;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

public final class GooglePlayDevice {
    public static final String PLAY_STORE = "com.android.vending";
    public static final String PLAY_SERVICES = "com.google.android.gms";
    static final int PLAY_SERVICES_VERSION = 12451000;
    static final String SIGNATURE = "3082010a0282010100c0ffee";

    private GooglePlayDevice() {
    }

    /** Installs the Play Store and Play services, and binds the ad ID service with these settings. */
    public static void installGooglePlay(String advertisingId, boolean limitAdTracking) {
        Application app = RuntimeEnvironment.getApplication();
        for (String packageName : new String[] {PLAY_STORE, PLAY_SERVICES}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            // Both packages get this one version code and signature, where on a device the Play
            // Store and Play services each carry their own.
            info.versionCode = PLAY_SERVICES_VERSION;
            info.signatures = new Signature[] {new Signature(SIGNATURE)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        bindService(new Intent(AdvertisingIdService.ACTION).setPackage(PLAY_SERVICES),
                new AdvertisingIdService(advertisingId, limitAdTracking));
    }

    /** Puts the Play Store's billing service on the device, its catalogue filled, and returns it. */
    public static PlayStoreBillingService installStore() throws JSONException {
        PlayStoreBillingService store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
        // A fixed catalogue of three products, where the Play Store serves those set up for the
        // app.
        store.addProduct("a", "inapp", "¥120", 120000000L, "JPY", "Gem pack");
        store.addProduct("b", "inapp", "$4.99", 4990000L, "USD", "Gold pack");
        store.addProduct("premium", "subs", "¥600", 600000000L, "JPY", "Premium pass");
        Intent bind = new Intent(PlayStoreBillingService.ACTION_BIND).setPackage(PlayStoreBillingService.PACKAGE);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = PlayStoreBillingService.PACKAGE;
        resolveInfo.serviceInfo.name = PlayStoreBillingService.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, resolveInfo);
        bindService(bind, store);
        return store;
    }

    private static void bindService(Intent intent, IBinder service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(intent.getPackage(), service.getClass().getName()), service);
    }
}
