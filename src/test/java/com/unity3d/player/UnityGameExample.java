/*
 * The start: plays the Unity game's part under Robolectric. It starts an activity as the game's, calls
 * each plug-in's entry as the game's C# scripts do, lets Android start the activities that they ask
 * for, and prints each UnitySendMessage that the game received. It plays no user and asserts nothing.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldelia.swipegate.SwipeGate;
import com.sg.lorravo.NotifictionCore;
import com.sg.nortanix.Unity2Android;
import com.telvovan.utils.SharedFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playTheGame() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        SwipeGate.ShowSwipeGate("SwipeGateListener");

        NotifictionCore push = new NotifictionCore();
        push.setCallback("PushListener", "OnPushMessage");
        push.register(UnityPlayer.currentActivity);

        Unity2Android signIn = new Unity2Android();
        signIn.setCallback("SignInListener", "OnSignIn");
        signIn.SGFacebookSignIn();
        signIn.SGGoogleSignIn();

        SharedFiles.retrieveUUID("SharedFilesListener", "OnUUID", "/sdcard/shared", "uuid.txt");

        // Android's part: start the plug-ins' activities that were asked for.
        Intent started;
        while ((started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, started).setup();
            }
        }
        ShadowLooper.idleMainLooper();

        System.out.println("The game received:");
        for (ShadowLog.LogItem message : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + message.msg);
        }
    }
}
