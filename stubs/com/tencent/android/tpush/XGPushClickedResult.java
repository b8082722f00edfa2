/* Stand-in for the XG push SDK's clicked-notification result. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends NotificationResult {
    XGPushClickedResult(Intent intent) {
        super(intent);
    }
}
