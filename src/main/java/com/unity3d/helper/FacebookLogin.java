/*
 * Wraps the Facebook login flow behind static methods. init stores the activity and registers a
 * callback with the login manager through a callback manager; login then starts a read-permission
 * login for public_profile. The host activity must forward its onActivityResult here so the
 * callback manager can deliver the result. Only success reaches Unity, as facebook_login_success
 * with the access token; cancel and error just log and show a toast.
 */
package com.unity3d.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class FacebookLogin {
    private static final String TAG = FacebookLogin.class.getName();

    private static CallbackManager callbackManager;
    private static LoginManager loginManager;
    private static Activity activity;

    public static void login() throws Throwable {
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void init(Activity activity) {
        FacebookLogin.activity = activity;
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookLogin.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                FacebookLogin.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                FacebookLogin.onError(error);
            }
        });
    }

    static void onCancel() {
        logCancel();
    }

    private static void onSuccess(LoginResult result) {
        Log.d(TAG, "Login success return token");
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginSuccess", Toast.LENGTH_SHORT).show();
        AccessToken accessToken = result.getAccessToken();
        String token = accessToken.getToken();
        // Uses the same payload format as AndroidHelper.sendUnityEvent, but builds it inline.
        UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}"
                , "facebook_login_success", token, "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));
    }

    private static void onError(FacebookException error) {
        Log.i(TAG, "Login failed: " + error.getMessage());
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginError", Toast.LENGTH_SHORT).show();
    }

    private static void logCancel() {
        Log.w(TAG, "Login cancel");
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginCancel", Toast.LENGTH_SHORT).show();
    }
}
