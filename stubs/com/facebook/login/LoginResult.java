// Stand-in for Facebook's sign-in service (not rebuilt): a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public static final String EXTRA_TOKEN = "access_token";

    private final AccessToken accessToken;

    /**
     * Takes only the token; Facebook's LoginResult also holds the recently granted and denied
     * permissions.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
