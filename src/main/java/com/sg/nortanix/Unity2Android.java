/*
 * Links Unity and Android sign-in. callUnity sends a string to the Unity object and method stored
 * by setCallback, and the two sign-in methods start sign-in activities from Unity's current
 * activity. The callback target is static, so setCallback on any instance applies to calls made
 * from SGFacebookSignIn.
 */
package com.sg.nortanix;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity2Android {

    private static String callbackObject;
    private static String callbackFuction;

    /**
     * Returns false instead of throwing when reflection cannot find or invoke UnitySendMessage.
     */
    public static boolean callUnity(String jsonString) {
        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessage.invoke(unityPlayer, callbackObject, callbackFuction, jsonString);
            return true;

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    public void setCallback(String object, String fuction) {
        callbackObject = object;
        callbackFuction = fuction;
    }

    public void SGGoogleSignIn() {
        // This starts from UnityPlayer.currentActivity, so a Unity player activity must be
        // running.
        Intent intent = new Intent(UnityPlayer.currentActivity, SGGoogleSignIn.class);
        intent.putExtra("type", 0);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public void SGFacebookSignIn() {
        Intent intent = new Intent(UnityPlayer.currentActivity, SGFacebookSignIn.class);
        intent.putExtra("type", 0);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
