/*
 * Stand-in for the Facebook SDK's Graph request, limited to "me": it answers on the main thread with
 * those of the requested fields that the token's user data holds, and with no object when the token
 * has no user data.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            Bundle user = accessToken.userData;
            if (user != null) {
                me = new JSONObject();
                // A field such as picture.type(normal) is named by the part before its modifiers.
                for (String field : parameters.getString("fields", "").split(",")) {
                    String name = field.split("\\.")[0];
                    if (user.containsKey(name)) {
                        try {
                            me.put(name, user.get(name));
                        } catch (JSONException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
            }
            callback.onCompleted(me, new GraphResponse());
        });
    }
}
