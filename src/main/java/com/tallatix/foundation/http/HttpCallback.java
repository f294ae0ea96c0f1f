/*
 * Receives a request's outcome: response text on success, onFail otherwise, plus progress
 * percentages. NULL ignores every call.
 */
package com.tallatix.foundation.http;

public abstract class HttpCallback {

    public static final HttpCallback NULL = new HttpCallback() {

        @Override
        public void onCallback(String responseText) {
        }

        @Override
        public void onFail() {
        }

    };

    public abstract void onCallback(String response);

    public abstract void onFail();

    public void onPregress(int progress) {
    }
}
