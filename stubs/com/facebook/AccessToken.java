/*
 * Stand-in for the Facebook SDK's access token: it carries the signed-in user's data, from which the
 * stand-in Graph answers; null data makes every Graph request fail.
 */
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    final Bundle userData;

    public AccessToken(Bundle userData) {
        this.userData = userData;
    }
}
