/*
 * Checks the Facebook and Google sign-in activities under Robolectric. A Unity2Android call starts
 * the sign-in activity from UnityPlayer.currentActivity. The test builds that activity from the
 * started intent, then answers the sign-in screen it opened with a result code and data. Messages
 * reach the game as "Login.OnLogin: text" in the Unity log. Every sign-in activity must be
 * finishing, whatever the outcome.
 */
package com.sg.nortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * facebookSignIn calls a new Unity2Android, yet its message still goes to Login.OnLogin, so
     * the callback set here is expected to be shared across instances.
     */
    private final Unity2Android unity2Android = new Unity2Android();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        unity2Android.setCallback("Login", "OnLogin");
    }

    private static List<String> received() {
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Starts the sign-in activity that the game's call asked for, which opens the sign-in screen. */
    private static Activity startedSignIn(Class<? extends Activity> type) {
        // Checks that the game's activity started the expected class. Building that class with the
        // same intent and running setup calls its onCreate, which opens the sign-in screen.
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The person signing in answers the sign-in screen that the activity opened. */
    private static void answer(Activity signIn, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(signIn);
        // Handing back the same intent that was started for a result lets ShadowActivity match it
        // to its request code and call onActivityResult.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    private static Activity facebookSignIn(int resultCode, Intent data) {
        new Unity2Android().SGFacebookSignIn();
        Activity signIn = startedSignIn(SGFacebookSignIn.class);
        // Uses peek rather than get, so answer can still take this same request afterwards.
        Intent login = shadowOf(signIn).peekNextStartedActivityForResult().intent;
        assertEquals(List.of("public_profile"), login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        answer(signIn, resultCode, data);
        return signIn;
    }

    @Test
    public void facebookSuccessSendsTokenForBusiness() {
        // The bundle is the data the Graph "me" request answers from, and only token_for_business
        // is expected to reach the game.
        Bundle user = new Bundle();
        user.putString("id", "10001");
        user.putString("name", "Ada");
        user.putString("token_for_business", "AbTfB1");
        Activity signIn = facebookSignIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER, user));

        assertEquals(List.of("Login.OnLogin: AbTfB1"), received());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void facebookCancelErrorAndFailedGraphSendNothing() {
        // Covers three outcomes: a cancel, an OK result carrying EXTRA_ERROR, and an OK result
        // without user data. In the last case the token's data is null, so the Graph answers with
        // no object.
        List<Activity> signIns = List.of(
                facebookSignIn(Activity.RESULT_CANCELED, null),
                facebookSignIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "network")),
                facebookSignIn(Activity.RESULT_OK, new Intent()));

        assertTrue(received().isEmpty());
        for (Activity signIn : signIns) {
            assertTrue(signIn.isFinishing());
        }
    }

    @Test
    public void googleSuccessSendsTheAccountIdAndCancelNothing() {
        unity2Android.SGGoogleSignIn();
        Activity signIn = startedSignIn(SGGoogleSignIn.class);
        // The account id carried in the result intent is what the game receives.
        answer(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-123"));
        assertEquals(List.of("Login.OnLogin: g-123"), received());
        assertTrue(signIn.isFinishing());

        unity2Android.SGGoogleSignIn();
        Activity cancelled = startedSignIn(SGGoogleSignIn.class);
        answer(cancelled, Activity.RESULT_CANCELED, null);
        // received() returns all messages so far, so a count still at 1 means the cancel sent
        // nothing.
        assertEquals(1, received().size());
        assertTrue(cancelled.isFinishing());
    }
}
