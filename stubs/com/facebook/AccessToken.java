package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token the FacebookActivity
 * stand-in grants. The current token is kept in memory until LoginManager.logOut clears it.
 */
public final class AccessToken implements Parcelable {
    public static volatile AccessToken current;

    public final Set<String> permissions;
    public final long expires;

    public AccessToken(Set<String> permissions, long expires) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only sets the in-memory field; the Facebook SDK also caches the token on disk and broadcasts
     * the change.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = current;
        return token != null && !token.isExpired();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(new ArrayList<>(permissions));
        dest.writeLong(expires);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            ArrayList<String> permissions = in.createStringArrayList();
            return new AccessToken(new HashSet<>(permissions), in.readLong());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
