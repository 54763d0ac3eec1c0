// Stand-in for an outside analytics SDK: logs each call with its arguments.
package com.sdk;

import android.util.Log;

public class SdkBridge {
    private static final String TAG = "SdkBridge";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void trackEvent(String eventName, String event, String platform) {
        Log.i(TAG, "trackEvent " + eventName + " " + event + " " + platform);
    }

    public static void log(String message) {
        Log.i(TAG, "log " + message);
    }

    public static void logEvent(String command) {
        Log.i(TAG, "logEvent " + command);
    }

    public static void logScreen(String screenName) {
        Log.i(TAG, "logScreen " + screenName);
    }
}
