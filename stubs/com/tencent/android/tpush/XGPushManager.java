/*
 * Stand-in for the XG push SDK's manager, playing the push service plainly: registerPush answers the
 * app's XGPushBaseReceiver with a success that carries this install's device token, made once and
 * kept in the app's preferences; unregisterPush answers with a success. The service's other answers
 * (a failed result, a notification clicked or shown) are the same broadcast, which a run or a test
 * sends with the extras named in XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        context.sendBroadcast(XGPushBaseReceiver.feedback(context, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    public static void unregisterPush(Context context) {
        context.sendBroadcast(XGPushBaseReceiver.feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
    }
}
