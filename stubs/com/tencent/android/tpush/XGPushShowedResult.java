/* Stand-in for the XG push SDK's shown-notification result. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends NotificationResult {
    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
