/*
 * Callback contract receiving a status code with text, or a failure throwable.
 */
package com.gardevex.mylib.http.iface;

public interface TextHandler {
    void onSuccess(int status, String response);

    void onFailure(Throwable throwable);
}
