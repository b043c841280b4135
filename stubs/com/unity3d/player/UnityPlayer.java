package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt): only the field the plug-in reads.
 */
public class UnityPlayer {
    /** The game's running activity, or null while none is. */
    public static Activity currentActivity;
}
