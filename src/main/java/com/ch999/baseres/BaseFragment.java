/*
 * A base fragment that keeps its host activity, the screen width in pixels and a progress dialog,
 * and inflates the layout whose resource id a subclass stores in rootView. It calls loadData the
 * first time the fragment is reported visible to the user. Subclasses override whichever empty
 * hooks they need.
 */
package com.ch999.baseres;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ch999.View.MDProgressDialog;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected boolean isPrepared = false;
    protected boolean isVisble;
    protected int width;
    protected MDProgressDialog dialog;
    protected boolean isLoadOnce = false;
    protected int rootView;
    protected View inflateView;
    protected Context context;
    /**
     * The first visible hint triggers loadData once per instance, because isLoadOnce is never
     * reset; every later hint only updates isVisble.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isLoadOnce) {
            isVisble = true;
            loadData();
            isLoadOnce = true;
        } else {
            isVisble = isVisibleToUser;
        }
    }

    /**
     * The host context is cast to Activity, so it must be one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        width = getResources().getDisplayMetrics().widthPixels;
        dialog = new MDProgressDialog(context);
    }

    protected void setUp() {
    }

    protected void refreshView() {
    }

    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before the view is created; when it is 0 the superclass decides the
        // view. The inflated view is kept in inflateView.
        if (rootView != 0) {
            inflateView = inflater.inflate(rootView, null);
            return inflateView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void findView() {

    }

    /**
     * True only while attached to an activity that is not finishing and while the fragment is
     * visible.
     */
    public boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing() && isVisible();
    }

}
