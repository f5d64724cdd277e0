/*
 * Extends the Unity player activity to check Google Play services at startup, hold a static
 * reference to the live activity, and keep a list of registered IUtilityInterface helpers.
 * Activity results are forwarded to every helper, and destruction disposes and drops them. Static
 * entry points toggle debug logging for all helpers, register helpers and query ad tracking. They
 * all read gThisActivity, so they rely on onCreate having run and onDestroy not yet having cleared
 * it.
 */
package com.valvirio.kenja;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public class NativeActivity extends UnityPlayerActivity
{
    /**
     * Copy-on-write list, so the loops below can iterate while static calls add helpers without a
     * ConcurrentModificationException; set to null once helpers are disposed.
     */
    private CopyOnWriteArrayList<IUtilityInterface> mUtilityList;
    /**
     * Set in onCreate and cleared in onDestroy; every static method reaches the activity and its
     * helper list through it.
     */
    private static NativeActivity gThisActivity;
    /**
     * Request code given to the Play services error dialog and matched again in onActivityResult.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 9000;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Logged with Log.d directly, so it appears even when Debug.Enable is false.
        String strData = "libSqexKenja          : v2.2.0\n";
        strData += "[need]com.google.android.gms:play-services-ads-identifier:15.0.1\n";
        strData += "[need]com.google.android.gms:play-services-games:15.0.1\n";
        strData += "[need]com.android.support:support-v4:27.1.0\n";
        strData += "[need]com.google.firebase:firebase-core:16.0.1\n";
        strData += "[need]com.google.firebase:firebase-messaging:17.0.0";  //FCM
        Log.d( "libSqexKenja", strData );

        Debug.log( "onCreate" );

        // The list is created before this instance is published, because static methods reach the
        // list through gThisActivity.
        mUtilityList = new CopyOnWriteArrayList<IUtilityInterface>();

        gThisActivity = this;

        if( null == gThisActivity ) Debug.logError( "This Null" );

        // The result is ignored; on failure the check itself either shows a dialog or finishes the
        // activity.
        checkGooglePlayServices();
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the platform dialog, whose
     * outcome returns through onActivityResult with REQUEST_GOOGLE_PLAY_SERVICES; cancelling the
     * dialog finishes the activity. Any other error finishes at once.
     */
    private boolean checkGooglePlayServices()
    {
        Debug.log( "checkGooglePlayServices" );
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int gmsStatusCode = apiAvailability.isGooglePlayServicesAvailable( this );
        boolean result = true;
        if( gmsStatusCode != ConnectionResult.SUCCESS) {
            if( apiAvailability.isUserResolvableError( gmsStatusCode )) {
                apiAvailability.getErrorDialog( this, gmsStatusCode, REQUEST_GOOGLE_PLAY_SERVICES,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel( DialogInterface dialog ) {
                                finish();
                            }
                        }).show();
            } else {
                finish();
            }
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Debug.log( "onDestroy" );

        // Helpers are disposed while the static reference still points here.
        disposeUtilityClass();

        gThisActivity = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Debug.log( "onPause" );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Debug.log( "onResume" );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        Debug.log( "onActivityResult:" + requestCode + ":" + resultCode );
        // A non-OK result from the Play services dialog ends the activity and is passed neither to
        // helpers nor to the superclass.
        if( REQUEST_GOOGLE_PLAY_SERVICES == requestCode && resultCode != RESULT_OK) {
            finish();
        } else {
            doActivityResultOfUtility(requestCode, resultCode, data);
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Every helper sees every result; the boolean from requestAction is ignored, so one helper
     * handling a code does not stop the rest.
     */
    private void doActivityResultOfUtility( int requestCode, int resultCode, Intent data )
    {
        if( null == mUtilityList ) return;

        for( IUtilityInterface ui : mUtilityList )
        {
            ui.requestAction( requestCode, resultCode, data );
        }
    }

    private void disposeUtilityClass()
    {
        if( null == mUtilityList ) return;

        for( IUtilityInterface ui : mUtilityList )
        {
            ui.dispose();
        }
        mUtilityList.clear();
        // Leaves the list null, so the null checks in the forwarding and logging loops return
        // early afterwards.
        mUtilityList = null;
    }

    /** インスタンス取得 */
    public static NativeActivity getInstances()
    {
        return gThisActivity;
    }

    //
    // static methods
    //

    public static void sqexEnableDebugLog( boolean flag )
    {
        // Set before the helper loop, so Debug.log follows the flag even with no helpers
        // registered.
        Debug.Enable = flag;

        if( null == gThisActivity.mUtilityList ) return;

        for( IUtilityInterface ui : gThisActivity.mUtilityList )
        {
            ui.setEnableDebugLog( flag );
        }
    }

    /**
     * Adding an already registered helper changes nothing and still returns true. Any throwable,
     * such as no activity being set, is logged and gives false.
     */
    public static boolean addUtilityClass( IUtilityInterface iu )
    {
        boolean result = true;
        try {
            if( !gThisActivity.mUtilityList.contains(iu) ) gThisActivity.mUtilityList.add(iu);
        } catch( Throwable ex ) {
            Debug.log( "AddUtilityClass() :" + ex.toString() );
            result = false;
        }
        return result;
    }

    // 広告トラッキングが制限されていなければ true
    public static boolean sqexIsAdTrackingEnable()
    {
        try {
            // Blocking lookup; any exception, such as Play services being unavailable, falls to
            // the catch and gives false, the same answer as limited tracking.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(gThisActivity);
            return !adInfo.isLimitAdTrackingEnabled();

        } catch (Exception e) {
            // 何らかの理由で取れてない。
            return false;
        }
    }
}
