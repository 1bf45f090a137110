package com.gardevex.baselib.http.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonGenericsSerializator {
    private final Gson mGson = new Gson();

    /**
     * Turns JSON text into the given type; for String the text comes back unchanged.
     */
    @SuppressWarnings("unchecked")
    public <T> T transform(String response, Type type) {
        if (type == String.class) {
            return (T) response;
        }
        return mGson.fromJson(response, type);
    }
}
