/*
 * Part of the stand-in for the Cafe Bazaar in-app billing helper (see IabHelper): the outcome of a billing
 * operation, a response code (0 = success) and a message.
 */
package com.app.weatherclock.util;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
