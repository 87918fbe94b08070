// Stand-in for Google's sign-in service, which is not rebuilt here: a failed call and its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int mStatusCode;

    public ApiException(int statusCode, String reason) {
        super(statusCode + ": " + reason);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
