/*
 * Stand-in for the Unity engine's UnityPlayer, which the game hands to its plug-ins: only the members
 * they use. UnitySendMessage logs each message under the tag "Unity" as object.method: message, so a
 * run or a test reads there what the game received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
