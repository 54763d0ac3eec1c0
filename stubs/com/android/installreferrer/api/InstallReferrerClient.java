// Stand-in for the Play Store's install-referrer service (not rebuilt): it answers OK with the
// referrer set in the system property "install.referrer", and SERVICE_UNAVAILABLE when it is unset.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Calls the listener at once, inside startConnection; the Play library connects in the
     * background and calls back later.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(System.getProperty("install.referrer") == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(System.getProperty("install.referrer"));
    }
}
