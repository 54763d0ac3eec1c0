/*
 * Runs Google sign-in for the game. init keeps the activity and builds a sign-in client with the
 * default sign-in options. login starts Google's account picker for a result under REQUEST_CODE,
 * and onActivityResult is then handed that result's data. On success it reads the account and
 * passes its id to AndroidHelper.sendUnityEvent as google_login_success; on failure it shows a
 * toast. Both fields are static and shared, so init must run before login or onActivityResult.
 */
package com.unity3d.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

public class GoogleHelper {
    private static final String TAG = GoogleHelper.class.getName();
    /**
     * The sign-in intent is started under this request code, so the activity's result handler can
     * tell this result from others; LoginTest expects 1616.
     */
    public static final int REQUEST_CODE = 1616;

    private static GoogleSignInClient signInClient;
    private static Activity activity;

    public static void init(Activity activity) {
        GoogleHelper.activity = activity;
        signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public static void login() {
        activity.startActivityForResult(signInClient.getSignInIntent(), REQUEST_CODE);
    }

    public static void onActivityResult(Intent data) {
        try {
            // getResult throws ApiException when the data holds no signed-in account, for example
            // after a cancel. The catch turns that into a short toast and sends nothing to the
            // game.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Log.d(TAG, "Login success return id");
            AndroidHelper.sendUnityEvent("google_login_success", account.getId());
        } catch (ApiException error) {
            Log.i(TAG, "Login failed: " + error.getStatusCode());
            Toast.makeText(activity.getApplicationContext(), "GoogleLoginError", Toast.LENGTH_SHORT).show();
        }
    }
}
