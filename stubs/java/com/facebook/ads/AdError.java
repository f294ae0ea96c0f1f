package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network. An
 * empty placement id fails through the SDK error path; a given one loads on the main thread.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
