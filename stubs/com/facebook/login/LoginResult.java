package com.facebook.login;

import java.util.Set;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK's LoginResult. */
public final class LoginResult {
    /**
     * Public fields; the SDK's LoginResult offers getters such as getAccessToken.
     */
    public final AccessToken accessToken;
    public final Set<String> recentlyGrantedPermissions;
    public final Set<String> recentlyDeniedPermissions;

    public LoginResult(AccessToken token, Set<String> grantedPermissions, Set<String> deniedPermissions) {
        this.accessToken = token;
        this.recentlyGrantedPermissions = grantedPermissions;
        this.recentlyDeniedPermissions = deniedPermissions;
    }
}
