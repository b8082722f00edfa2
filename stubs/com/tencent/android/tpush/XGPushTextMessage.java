/* Stand-in for the XG push SDK's text message; the app's receiver takes it and reads nothing of it. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
