/*
 * Contract for helpers that receive forwarded activity results, release resources, and toggle
 * debug logging.
 */
package com.valvirio.kenja;

import android.content.Intent;

public interface IUtilityInterface
{
    boolean requestAction

        (
        int requestCode,
        int resultCode,
        Intent data
        );

    void dispose();
    
    void setEnableDebugLog( boolean flag );
}
