package h.f;

/**
 * Stand-in for com.facebook.FacebookRequestError (obfuscated h.f.m): the "error" object of a
 * Graph response. j = error message, k = error type.
 */
public final class m {
    public final int a;
    public final int b;
    public final String j;
    public final String k;

    public m(int httpStatus, int errorCode, String errorType, String errorMessage) {
        this.a = httpStatus;
        this.b = errorCode;
        this.k = errorType;
        this.j = errorMessage;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + a + ", errorCode: " + b + ", errorType: " + k + ", errorMessage: " + j + "}";
    }
}
