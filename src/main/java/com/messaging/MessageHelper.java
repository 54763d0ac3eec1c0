/*
 * Opens the device's messaging app with the text prefilled and addressed to the given number,
 * using the Activity stored by init, so init must run before sendMessage.
 */
package com.messaging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MessageHelper {
    private static Activity activity;

    public static void init(Activity activity) {
        MessageHelper.activity = activity;
    }

    public static void sendMessage(String param, String peer) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + peer));
        intent.putExtra("sms_body", param);
        activity.startActivity(intent);
    }
}
