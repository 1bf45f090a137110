/*
 * Treats null and zero-length strings as empty; whitespace counts as content.
 */
package com.gardevex.mylib.Tools;

public class Tools {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
