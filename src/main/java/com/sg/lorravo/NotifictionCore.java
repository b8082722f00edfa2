/*
 * Sends JSON text to a method on a Unity GameObject and starts or stops XG push registration for
 * an activity. setCallback stores the target object and method name in static fields that
 * UnitySendMessage reads, so it must run before any result is sent.
 */
package com.sg.lorravo;

import android.app.Activity;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotifictionCore {
    private static String callbackObject;
    private static String callbackFuction;

    /**
     * Finds UnityPlayer by reflection and returns false instead of throwing when the class or
     * method is missing or the call fails.
     */
    public static boolean UnitySendMessage(String jsonString) {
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

    public void register(Activity activity) {
        // Other push channels are enabled before registerPush, so they are in effect when
        // registration starts.
        XGPushConfig.enableOtherPush(activity, true);
        XGPushManager.registerPush(activity);
    }

    public void unregister(Activity activity) {
        XGPushManager.unregisterPush(activity);
    }

}
