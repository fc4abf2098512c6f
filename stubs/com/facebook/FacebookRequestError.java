package com.facebook;

/** Stand-in for the Facebook SDK's FacebookRequestError: the "error" object of a Graph response. */
public final class FacebookRequestError {
    public final int requestStatusCode;
    public final int errorCode;
    public final String errorMessage;
    public final String errorType;

    public FacebookRequestError(int httpStatus, int errorCode, String errorType, String errorMessage) {
        this.requestStatusCode = httpStatus;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Omits the subErrorCode that the SDK's string shows between errorCode and errorType.
        return "{HttpStatus: " + requestStatusCode + ", errorCode: " + errorCode + ", errorType: " + errorType
                + ", errorMessage: " + errorMessage + "}";
    }
}
