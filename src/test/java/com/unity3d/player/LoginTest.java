/*
 * Checks the Facebook and Google sign-in flows end to end. Each login call starts an intent, the
 * test answers it through the activity's Robolectric shadow, and the outcome must appear as a
 * message to the game or as a toast. The Facebook side depends on the login request code and the
 * access_token extra; the Google side answers the intent started under 1616.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ShadowActivity activity;

    @Before
    public void launch() {
        activity = shadowOf(Game.launch());
    }

    /**
     * Delivers a result for the given started intent, then drains the main looper so that
     * callbacks and toasts posted by the result handler happen before the asserts.
     */
    private void answer(Intent started, int resultCode, Intent data) {
        activity.receiveResult(started, resultCode, data);
        Game.idle();
    }

    @Test
    public void facebookLoginSendsTheToken() throws Throwable {
        UnityPlayerActivity.fbLogin();
        // The login is started for a result, but the shadow also lists it among started
        // activities, so getNextStartedActivity returns it.
        answer(activity.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("access_token", "EAAB123"));
        assertEquals(List.of("{'eventName':'facebook_login_success','args':'EAAB123','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}"),
                Game.messages());
        assertEquals("FaceBookLoginSuccess", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookCancelErrorAndOtherResults() throws Throwable {
        UnityPlayerActivity.g_i(1, 40, 30, 100000, 100, 100);
        // The intent started just before is answered with a cancel. No toast may follow, so the
        // Facebook callback must ignore a result under another request code.
        answer(activity.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());

        UnityPlayerActivity.fbLogin();
        Intent login = activity.getNextStartedActivity();
        // The same login intent is answered twice. A cancel gives the cancel toast; RESULT_OK
        // without data carries no token, so the callback reports an error.
        answer(login, Activity.RESULT_CANCELED, null);
        assertEquals("FaceBookLoginCancel", ShadowToast.getTextOfLatestToast());
        answer(login, Activity.RESULT_OK, null);
        assertEquals("FaceBookLoginError", ShadowToast.getTextOfLatestToast());
        // Neither outcome may send anything to the game.
        assertEquals(List.of(), Game.messages());
    }

    @Test
    public void googleLoginSendsTheAccountIdOrToastsTheFailure() {
        UnityPlayerActivity.googleLogin();
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(1616, started.requestCode);
        // A cancelled Google result holds no account, so GoogleHelper's getResult throws and the
        // user gets a toast instead of a message.
        answer(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("GoogleLoginError", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), Game.messages());

        // The same started intent is answered again, now with an account id, and only this success
        // may reach the game.
        answer(started.intent, Activity.RESULT_OK, new Intent().putExtra("account_id", "108234"));
        assertEquals(List.of("{'eventName':'google_login_success','args':'108234','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}"),
                Game.messages());
    }
}
