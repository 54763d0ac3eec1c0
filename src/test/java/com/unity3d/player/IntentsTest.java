/*
 * Checks the intents that UnityPlayerActivity starts for links, text messages, other apps and an
 * in-app web view, read from the launched activity's Robolectric shadow, which queues every
 * started activity. The result of openApp must reach the game as startAppSuccess. The web view's
 * client must keep ordinary https navigation inside the view, hand the listed payment schemes to
 * other apps, and close itself on a cocos: link after telling the game.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest {
    private ShadowActivity activity;

    @Before
    public void launch() {
        activity = shadowOf(Game.launch());
    }

    @Test
    public void goAppViewsTheUrlAndSendMessageOpensMessaging() {
        UnityPlayerActivity.goApp("https://example.org/offer");
        // getNextStartedActivity pops the oldest started intent, so each check consumes exactly
        // one.
        Intent view = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/offer", view.getDataString());

        UnityPlayerActivity.sendMessage("join my game", "5550100");
        Intent message = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:5550100", message.getDataString());
        assertEquals("join my game", message.getStringExtra("sms_body"));
    }

    @Test
    public void openAppResultTellsTheGame() {
        UnityPlayerActivity.openApp("upi://pay?pa=shop@bank&am=10");
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(777, started.requestCode);
        assertEquals("upi://pay?pa=shop@bank&am=10", started.intent.getDataString());

        // Delivers RESULT_OK with no data for this intent. Idling then lets anything the result
        // handler posted run before the messages are read.
        activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        Game.idle();
        assertEquals(List.of("{'eventName':'startAppSuccess','args':'','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}"),
                Game.messages());
    }

    @Test
    public void webViewHandsPaymentLinksToAppsAndClosesOnCocos() {
        UnityPlayerActivity.openWebView("https://pay.example.org/card");
        // Idling lets any work posted by openWebView run before the layout is inspected.
        Game.idle();
        WebView webView = (WebView) UnityPlayerActivity.topLayout.getChildAt(0);
        assertEquals(UnityPlayerActivity.topLayout, UnityPlayerActivity.m_webLayout.getChildAt(0));
        assertEquals("https://pay.example.org/card", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning false leaves an ordinary link to the web view, and nothing may be started for
        // it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.example.org/next"));
        assertNull(activity.getNextStartedActivityForResult());
        for (String link : new String[] {"phonepe://pay?id=1", "ppesim://pay", "paytmmp://pay", "tez://upi/pay", "bhim://pay"}) {
            // Each payment scheme must be consumed (true) and started for a result with the link
            // itself as the data.
            assertTrue(link, client.shouldOverrideUrlLoading(webView, link));
            assertEquals(link, activity.getNextStartedActivityForResult().intent.getDataString());
        }

        assertTrue(client.shouldOverrideUrlLoading(webView, "cocos://card?status=ok"));
        // Unlike the single-quoted messages elsewhere, this one is org.json output: it uses double
        // quotes and escapes "/" as "\/".
        assertEquals(List.of("{\"eventName\":\"phonepeCardSuccess\",\"args\":\"cocos:\\/\\/card?status=ok\",\"className\":\"HotUpdateScripts.AndroidHelper\",\"methodName\":\"AndroidCallUnityAction\"}"),
                Game.messages());
        // After the cocos link the web layout must be empty, so the view must be removed, not only
        // hidden.
        assertEquals(0, UnityPlayerActivity.m_webLayout.getChildCount());
    }
}
