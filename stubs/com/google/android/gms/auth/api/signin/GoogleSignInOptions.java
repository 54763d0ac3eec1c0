// Stand-in for Google sign-in (not rebuilt): the options of a sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Carries no settings; Google's DEFAULT_SIGN_IN asks for the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
