/*
 * Part of the XG push SDK stand-in: the fields that a shown or clicked notification carries, read
 * from the push service's feedback broadcast.
 */
package com.tencent.android.tpush;

import android.content.Intent;

abstract class NotificationResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final int pushChannel;

    NotificationResult(Intent intent) {
        msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0);
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        pushChannel = intent.getIntExtra(XGPushBaseReceiver.EXTRA_PUSH_CHANNEL, 0);
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
