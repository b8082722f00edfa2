/*
 * Gives the game a UUID shared between apps. retrieveUUID keeps the game's callback object and
 * method, answers from the copy this app saved before, and otherwise starts SharedFilesActivity to
 * ask the other apps for the file, which calls back here with what it read.
 */
package com.telvovan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SharedFiles {
    private static final String LOG_TAG = "SharedFiles";

    private static String callbackObject;
    private static String callbackMethod;

    public static void retrieveUUID(String object, String method, String directory, String fileName) {
        callbackObject = object;
        callbackMethod = method;

        Activity activity = UnityPlayer.currentActivity;
        File saved = new File(activity.getFilesDir(), fileName);
        // An empty copy holds no UUID, so the other apps are asked again.
        if (saved.length() > 0) {
            try (BufferedReader reader = new BufferedReader(new FileReader(saved))) {
                logDebug("retrieveUUID - found saved copy");
                doCallback(reader.readLine());
                return;
            } catch (IOException e) {
                logDebug("retrieveUUID - failed to read saved copy: " + e);
            }
        }

        Intent intent = new Intent(activity, SharedFilesActivity.class);
        intent.putExtra("directory", directory);
        intent.putExtra("filename", fileName);
        activity.startActivity(intent);
    }

    public static void setUUID(Context context, String fileName, String text) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName))) {
            writer.write(text);
        } catch (IOException e) {
            logDebug("setUUID - failed to save: " + e);
        }
    }

    public static void doCallback(String text) {
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, text);
    }

    public static void logDebug(String message) {
        Log.d(LOG_TAG, message);
    }
}
