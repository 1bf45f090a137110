/*
 * Collects request parameters as strings in insertion order; put stores String.valueOf(value).
 */
package com.gardevex.mylib.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, String.valueOf(value));
    }
}
