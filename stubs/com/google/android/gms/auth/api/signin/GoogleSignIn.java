/*
 * Stand-in for Google sign-in. The sign-in screen (ACTION_SIGN_IN) is answered by the person signing
 * in: a result that carries the account's id in EXTRA_ACCOUNT_ID is a signed-in account; no data, as
 * on a cancel, or no id, as on a failure, gives an unsuccessful task.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.action.SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        return new Task<>(id == null ? null : new GoogleSignInAccount(id));
    }
}
