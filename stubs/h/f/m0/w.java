package h.f.m0;

import java.util.Set;

/** Stand-in for com.facebook.login.LoginResult (obfuscated h.f.m0.w). */
public final class w {
    public final com.facebook.AccessToken a;
    public final Set<String> b;
    public final Set<String> c;

    public w(com.facebook.AccessToken token, Set<String> grantedPermissions, Set<String> deniedPermissions) {
        this.a = token;
        this.b = grantedPermissions;
        this.c = deniedPermissions;
    }
}
