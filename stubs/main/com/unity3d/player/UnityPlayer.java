/*
 * Stand-in for Unity's UnityPlayer (the engine is not part of this project): it holds only
 * currentActivity, which UnityPlayerActivity sets when it is created.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's class is also the player view; this one holds only the field.
 */
public class UnityPlayer
{
    public static Activity currentActivity;
}
