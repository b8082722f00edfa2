/*
 * Runs a Facebook login as a short-lived activity and passes the user's token_for_business to
 * Unity. onCreate starts a login with the public_profile permission and registers a callback. The
 * login result comes back through onActivityResult, which must hand it to the callback manager. On
 * success a Graph "me" request fetches profile fields, and every outcome ends by finishing the
 * activity.
 */
package com.sg.nortanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class SGFacebookSignIn extends Activity {
    CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEventsLogger.activateApp(this.getApplication());
        // This is created before the login starts because onActivityResult uses it and needs it to
        // be non-null.
        this.callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile"));

        // Registering after the login call still works, because the result arrives later through
        // onActivityResult, after onCreate has returned.
        LoginManager.getInstance()
                .registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(final JSONObject me, final GraphResponse response) {

                                        // me is null when the graph request fails
                                        if (me != null) {
                                            // optString gives an empty string when the field is
                                            // absent, so Unity can receive an empty token.
                                            Unity2Android.callUnity(me.optString("token_for_business"));
                                        }
                                        // Finishing here, after the asynchronous reply, closes the
                                        // activity whether the Graph request succeeded or not.
                                        finish();
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "fields",
                                "id,name,link,picture.type(normal),ids_for_business,token_for_business"
                        );
                        request.setParameters(parameters);
                        // The request runs asynchronously, so onSuccess returns right away and the
                        // activity stays open until onCompleted runs.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error close the activity without sending anything to Unity.
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passing the result to callbackManager is what triggers the onSuccess, onCancel or
        // onError callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
