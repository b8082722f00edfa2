/*
 * Checks what NotifictionCore sends the game for each push-service outcome. Messages are read back
 * from the "Unity" log, and each is a JSON object with platform, code and msglist. The test calls
 * register and unregister directly. It fakes later outcomes by broadcasting
 * XGPushBaseReceiver.feedback intents, carrying the service's extras, to the activity. Before each
 * test the callback is set to Push.OnPush.
 */
package com.sg.lorravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Activity activity;
    /**
     * One core serves both setUp and the test, so the callback set in setUp applies to the test's
     * calls.
     */
    private final NotifictionCore core = new NotifictionCore();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.setCallback("Push", "OnPush");
    }

    /** The game's messages to Push.OnPush, read as JSON after the push service's broadcasts arrive. */
    private static List<JSONObject> received() {
        // Broadcasts are delivered on the main looper, so the looper is idled before the log is
        // read. Each call returns every message so far, which is why later checks index from 1.
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> {
                    // Every message must go to Push.OnPush, and the text after the prefix must
                    // parse as JSON. Anything else fails the test, with the message as its text.
                    assertTrue(log.msg, log.msg.startsWith("Push.OnPush: "));
                    try {
                        return new JSONObject(log.msg.substring("Push.OnPush: ".length()));
                    } catch (Exception e) {
                        throw new AssertionError(log.msg, e);
                    }
                }).toList();
    }

    private static void assertMessage(JSONObject message, int code, Object... msgList) throws Exception {
        assertEquals("googleplay", message.getString("platform"));
        assertEquals(code, message.getInt("code"));
        // The lists are compared as JSON text, so element types matter: "10004" as a string and
        // 10004 as a number don't match.
        assertEquals(new JSONArray(msgList).toString(), message.getJSONArray("msglist").toString());
    }

    private void serviceSends(int type, Intent extras) {
        // feedback builds the broadcast for the outcome type, and the given extras are merged into
        // it.
        activity.sendBroadcast(XGPushBaseReceiver.feedback(activity, type).putExtras(extras));
    }

    @Test
    public void registerSendsTheTokenAndAFailureItsCode() throws Exception {
        // register by itself yields one message with code 1, whose msglist holds a non-empty
        // token. The token's value isn't checked.
        core.register(activity);
        List<JSONObject> messages = received();
        assertEquals(1, messages.size());
        String token = messages.get(0).getJSONArray("msglist").getString(0);
        assertFalse(token.isEmpty());
        assertMessage(messages.get(0), 1, token);

        // A failed register must give code 10001, with the error code as a string followed by the
        // result's text with a null token.
        serviceSends(XGPushBaseReceiver.TYPE_REGISTER, new Intent().putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 10004));
        assertMessage(received().get(1), 10001, "10004", "XGPushRegisterResult [token=null]");
    }

    @Test
    public void unregisterSendsSuccessOrFailure() throws Exception {
        core.unregister(activity);
        assertMessage(received().get(0), 2, "Unregister success.");

        serviceSends(XGPushBaseReceiver.TYPE_UNREGISTER, new Intent().putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 5));
        assertMessage(received().get(1), 10002, "5", "Unregister failed.");
    }

    @Test
    public void aClickedNotificationIsSentAndAShownOneOnlyLogged() throws Exception {
        Intent notification = new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 42L)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Sale")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Gems half price");
        // A shown notification sends the game nothing and writes one log entry under the lowercase
        // tag "unity".
        serviceSends(XGPushBaseReceiver.TYPE_SHOWED, notification);
        assertTrue(received().isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("unity").size());

        // A clicked notification sends code 3 with id, title and content, all as strings, so 42L
        // becomes "42".
        serviceSends(XGPushBaseReceiver.TYPE_CLICKED, notification);
        assertMessage(received().get(0), 3, "42", "Sale", "Gems half price");
    }
}
