/*
 * Wraps Android logging under one tag; debug messages print only while Enable is true, errors
 * always.
 */
package com.valvirio.kenja;

import android.util.Log;

public class Debug
{
    static final String TAG = "[Kenja Java]";
    
    public static boolean Enable = false;
    
    public static void log( String msg )
    {
        if( Enable ) {
            Log.d( TAG, msg );
        }
    }

    public static void logError( String msg )
    {
        Log.e( TAG, msg );
    }
}
