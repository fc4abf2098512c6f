package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's LoginClient. */
public final class LoginClient {
    private LoginClient() {
    }

    public static int getLoginRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    /** The auth type and application id are read by nothing here. */
    public static final class Request implements Parcelable {
        public final LoginBehavior loginBehavior;
        public final Set<String> permissions;
        public final DefaultAudience defaultAudience;
        public final String authId;
        public boolean isRerequest;

        /**
         * authType and applicationId are not stored, so they are lost across a parcel; the SDK's
         * Request keeps and parcels both.
         */
        public Request(LoginBehavior loginBehavior, Set<String> permissions, DefaultAudience defaultAudience,
                       String authType, String applicationId, String authId) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authId = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(loginBehavior.name());
            dest.writeStringList(new ArrayList<>(permissions));
            dest.writeString(defaultAudience.name());
            dest.writeString(authId);
            dest.writeInt(isRerequest ? 1 : 0);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                Request request = new Request(LoginBehavior.valueOf(in.readString()),
                        new HashSet<>(in.createStringArrayList()), DefaultAudience.valueOf(in.readString()), null,
                        null, in.readString());
                request.isRerequest = in.readInt() != 0;
                return request;
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    public static final class Result implements Parcelable {
        public enum Code {
            SUCCESS("success"), CANCEL("cancel"), ERROR("error");

            public final String loggingValue;

            Code(String loggingValue) {
                this.loggingValue = loggingValue;
            }
        }

        public final Code code;
        public final AccessToken token;
        public final String errorMessage;
        public final Request request;

        /**
         * Has no errorCode, unlike the SDK's Result, which carries one beside the message.
         */
        public Result(Request request, Code code, AccessToken token, String errorMessage) {
            this.request = request;
            this.code = code;
            this.token = token;
            this.errorMessage = errorMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code.name());
            dest.writeParcelable(token, flags);
            dest.writeString(errorMessage);
            dest.writeParcelable(request, flags);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Code code = Code.valueOf(in.readString());
                AccessToken token = in.readParcelable(AccessToken.class.getClassLoader());
                String message = in.readString();
                return new Result(in.readParcelable(Request.class.getClassLoader()), code, token, message);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
