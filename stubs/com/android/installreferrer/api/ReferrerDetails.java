// Stand-in for the Play Store's install-referrer service (not rebuilt): the referrer it answered.
package com.android.installreferrer.api;

/**
 * Holds only the referrer string; the library's class also gives click and install timestamps.
 */
public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
