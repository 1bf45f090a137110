/*
 * Abstract FragmentActivity whose subclasses must supply three no-argument view hooks.
 */
package com.ch999.baseres;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    public abstract void findViewById();

    public abstract void setUp();

    public abstract void refreshView();
}
