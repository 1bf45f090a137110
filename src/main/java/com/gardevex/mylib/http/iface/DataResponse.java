/*
 * Callback contract: onSucc receives a result object, onFail an error message.
 */
package com.gardevex.mylib.http.iface;

public interface DataResponse {
    void onSucc(Object response);

    void onFail(String error);
}
