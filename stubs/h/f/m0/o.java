package h.f.m0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for com.facebook.login.LoginClient (obfuscated h.f.m0.o). */
public final class o {
    private o() {
    }

    /** getLoginRequestCode. */
    public static int i() {
        return h.f.l0.d_2.b_2.Login.d();
    }

    /**
     * LoginClient.Request: d = login behavior, e = permissions, f = default audience, h_4 = auth
     * logger id, i = is re-request. The auth type and application id are read by nothing here.
     */
    public static final class d_2 implements Parcelable {
        public final n d;
        public final Set<String> e;
        public final b_2 f;
        public final String h_4;
        public boolean i;

        public d_2(n loginBehavior, Set<String> permissions, b_2 defaultAudience, String authType,
                   String applicationId, String authId) {
            this.d = loginBehavior;
            this.e = permissions;
            this.f = defaultAudience;
            this.h_4 = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(d.name());
            dest.writeStringList(new ArrayList<>(e));
            dest.writeString(f.name());
            dest.writeString(h_4);
            dest.writeInt(i ? 1 : 0);
        }

        public static final Creator<d_2> CREATOR = new Creator<d_2>() {
            @Override
            public d_2 createFromParcel(Parcel in) {
                d_2 request = new d_2(n.valueOf(in.readString()), new HashSet<>(in.createStringArrayList()),
                        b_2.valueOf(in.readString()), null, null, in.readString());
                request.i = in.readInt() != 0;
                return request;
            }

            @Override
            public d_2[] newArray(int size) {
                return new d_2[size];
            }
        };
    }

    /** LoginClient.Result: a = code, b = token, c = error message, d = request. */
    public static final class e_2 implements Parcelable {
        /** LoginClient.Result.Code. */
        public enum b_2 {
            SUCCESS("success"), CANCEL("cancel"), ERROR("error");

            public final String loggingValue;

            b_2(String loggingValue) {
                this.loggingValue = loggingValue;
            }
        }

        public final b_2 a;
        public final com.facebook.AccessToken b;
        public final String c;
        public final d_2 d;

        public e_2(d_2 request, b_2 code, com.facebook.AccessToken token, String errorMessage) {
            this.d = request;
            this.a = code;
            this.b = token;
            this.c = errorMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(a.name());
            dest.writeParcelable(b, flags);
            dest.writeString(c);
            dest.writeParcelable(d, flags);
        }

        public static final Creator<e_2> CREATOR = new Creator<e_2>() {
            @Override
            public e_2 createFromParcel(Parcel in) {
                b_2 code = b_2.valueOf(in.readString());
                com.facebook.AccessToken token = in.readParcelable(com.facebook.AccessToken.class.getClassLoader());
                String message = in.readString();
                return new e_2(in.readParcelable(d_2.class.getClassLoader()), code, token, message);
            }

            @Override
            public e_2[] newArray(int size) {
                return new e_2[size];
            }
        };
    }
}
