/*
 * Stand-in for the XG push SDK's configuration: the stand-in push service has no other channels, so
 * enabling them changes nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableOtherPush(Context context, boolean enable) {
    }
}
