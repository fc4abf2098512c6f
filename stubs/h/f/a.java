package h.f;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for com.facebook.AccessToken (obfuscated h.f.a): the token the FacebookActivity
 * stand-in grants. The current token is kept in memory until LoginManager.logOut clears it.
 */
public final class a implements Parcelable {
    public static volatile a current;

    public final Set<String> permissions;
    public final long expires;

    public a(Set<String> permissions, long expires) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    /** getCurrentAccessToken. */
    public static a b() {
        return current;
    }

    /** setCurrentAccessToken. */
    public static void g(a token) {
        current = token;
    }

    /** isCurrentAccessTokenActive. */
    public static boolean d() {
        a token = current;
        return token != null && !token.e();
    }

    /** isExpired. */
    public boolean e() {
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

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            ArrayList<String> permissions = in.createStringArrayList();
            return new a(new HashSet<>(permissions), in.readLong());
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
