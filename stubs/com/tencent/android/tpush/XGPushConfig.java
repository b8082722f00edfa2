/*
 * Stand-in for the XG push SDK's configuration: the stand-in push service has no other channels, so
 * it only keeps the switch.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean otherPushEnabled;

    public static void enableOtherPush(Context context, boolean enable) {
        otherPushEnabled = enable;
    }
}
