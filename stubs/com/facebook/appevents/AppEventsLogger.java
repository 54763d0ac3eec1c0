// Stand-in for Facebook's app-events logger (an outside service): logs each event.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void b(String event) {
        new AppEventsLogger().logEvent(event);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only writes to the log; Facebook's logger sends events to its servers.
     */
    public void logEvent(String event) {
        Log.i("FacebookAppEvents", event);
    }
}
