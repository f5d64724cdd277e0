/*
 * Stand-in for Google's certificates on the device: a Robolectric shadow of the one method with
 * which Play services checks a package's signature, taking the Play Store and Play services that
 * GooglePlayDevice installs as signed by Google. Every other package is not.
 */
package com.valvirio.kenja.device;

import android.content.pm.PackageInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GoogleSignatureVerifier")
public class ShadowGoogleSignatureVerifier {
    @Implementation
    protected boolean isGooglePublicSignedPackage(PackageInfo packageInfo, boolean allowTestKeys) {
        // Goes by package name alone, ignoring signatures and allowTestKeys, where Play services
        // checks the certificates.
        return packageInfo != null && (GooglePlayDevice.PLAY_STORE.equals(packageInfo.packageName)
                || GooglePlayDevice.PLAY_SERVICES.equals(packageInfo.packageName));
    }
}
