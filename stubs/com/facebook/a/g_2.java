// Stand-in for Facebook's app-events logger (an outside service): logs each event.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class g_2 {
    public static void b(String event) {
        new g_2().a(event);
    }

    public static g_2 a(Context context) {
        return new g_2();
    }

    public void a(String event) {
        Log.i("FacebookAppEvents", event);
    }
}
