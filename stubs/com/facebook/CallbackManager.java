// Stand-in for Facebook's sign-in service (not rebuilt): hands the login's activity result to
// its callback, and ignores results of other request codes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private int requestCode;
    private FacebookCallback<LoginResult> callback;

    /**
     * Keeps a single callback, so a later registration replaces the earlier one; Facebook's
     * manager keeps callbacks per request code.
     */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(LoginResult.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login failed with result " + resultCode));
        }
        return true;
    }
}
