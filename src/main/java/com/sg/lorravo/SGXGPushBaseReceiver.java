/*
 * Receives XG push lifecycle callbacks and turns registration, unregistration and notification
 * clicks into NotificationMessage JSON, which it sends to Unity through
 * NotifictionCore.UnitySendMessage. Every message has the platform label "googleplay" and a code
 * the Unity side can switch on: 1 and 10001 for register success and failure, 2 and 10002 for
 * unregister, 3 for a click. Shown notifications are only logged, and the tag, account, attribute
 * and text-message callbacks do nothing.
 */
package com.sg.lorravo;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class SGXGPushBaseReceiver extends XGPushBaseReceiver {

    private String PlatForm = "googleplay";
    private String LogTag = "unity";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // When either argument is null the method returns early and sends nothing to Unity, so no
        // token or error text goes out.
        if (context == null || message == null) {
            return;
        }

        NotificationMessage notificationMessage = null;
        // Zero means success, and the token is then the only list entry. Any other value gives two
        // entries: the error code as text and the result's toString.
        if (errorCode == 0) {
            notificationMessage = new NotificationMessage(PlatForm, 1, message.getToken());
        } else {
            notificationMessage = new NotificationMessage(PlatForm, 10001,
                    Integer.toString(errorCode),
                    message.toString());
        }

        // The returned flag is not checked, so nothing else happens if the send does not reach
        // Unity.
        NotifictionCore.UnitySendMessage(notificationMessage.GetJson());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }

        NotificationMessage notificationMessage = null;

        // Example: errorCode 0 sends code 2 with ["Unregister success."], while errorCode 5 sends
        // code 10002 with ["5","Unregister failed."].
        if (errorCode == 0) {
            notificationMessage = new NotificationMessage(PlatForm, 2, "Unregister success.");
        } else {
            notificationMessage = new NotificationMessage(PlatForm, 10002,
                    Integer.toString(errorCode),
                    "Unregister failed.");
        }

        NotifictionCore.UnitySendMessage(notificationMessage.GetJson());
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }

        // The message id is turned into a string so that all three list entries are strings, in
        // the order id, title, content.
        NotifictionCore.UnitySendMessage(new NotificationMessage(
                PlatForm,
                3,
                Long.toString(message.getMsgId()),
                message.getTitle(),
                message.getContent()).GetJson());

        // The log also records the push channel, which is not part of the message sent to Unity.
        String logContent = "Clicked, ID:" + message.getMsgId()
                + ", Title:" + message.getTitle()

                + ", Content:" + message.getContent()
                + ", Channel:" + message.getPushChannel();

        Log.d(LogTag, logContent);


    }

    @Override
    public void onNotificationShowedResult(Context context,
                                           XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        // The log is written under the "unity" tag, and Unity gets no message for a shown
        // notification.
        String logContent = "Showed, ID:" + notifiShowedRlt.getMsgId()
                + ", Title:" + notifiShowedRlt.getTitle()
                + ", Content:" + notifiShowedRlt.getContent()
                + ", Channel:"
                + notifiShowedRlt.getPushChannel();

        Log.d(LogTag, logContent);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

}
