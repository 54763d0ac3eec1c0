/*
 * Connects to the install referrer service once. When setup reports OK, it forwards the referrer
 * string to Unity as GetInstallReferrerSuccess. Other response codes send nothing, and the
 * connection is ended after any setup result.
 */
package com.unity3d.helper;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class InstallReferrerHelper {
    public static void register(final Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // An exception while reading the referrer is printed and no event is sent.
                        AndroidHelper.sendUnityEvent("GetInstallReferrerSuccess", client.getInstallReferrer().getInstallReferrer());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
