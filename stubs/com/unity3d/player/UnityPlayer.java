/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. It logs each message the
 * game would receive, so that the exchange with the game's scripts can be read in the log.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
