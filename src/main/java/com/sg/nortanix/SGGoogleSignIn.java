/*
 * Runs a Google sign-in as a short-lived activity and passes the signed-in account's id to Unity.
 * onCreate starts the sign-in screen for a result, and onActivityResult reads the account from it.
 * A cancelled or failed sign-in sends nothing, and every outcome ends by finishing the activity.
 */
package com.sg.nortanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public class SGGoogleSignIn extends Activity {
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInClient client = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);
        startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            if (task.isSuccessful()) {
                Unity2Android.callUnity(task.getResult().getId());
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
