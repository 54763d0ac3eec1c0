// Stand-in for Facebook's sign-in service (not rebuilt): the token that a login gives.
package com.facebook;

/**
 * Holds only the token string, unlike Facebook's class, which also carries user, app and
 * permissions.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
