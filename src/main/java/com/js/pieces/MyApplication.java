/*
 * Application subclass that adds no behaviour of its own.
 */
package com.js.pieces;

import android.app.Application;

public class MyApplication extends Application {
}
