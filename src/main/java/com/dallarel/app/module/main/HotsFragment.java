package com.dallarel.app.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.module.plaza.PlazaWrapper;
import com.dallarel.framework.activity.AndroidDallarelActivity;

/**
 * The home tab: shows the home blocks that PlazaWrapper loads and draws. The wrapper and its view
 * live as long as the fragment, so switching tabs keeps the list and its scroll position.
 */
public class HotsFragment extends Fragment {

    private PlazaWrapper plazaWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (plazaWrapper == null) {
            plazaWrapper = new PlazaWrapper((AndroidDallarelActivity) getActivity());
        }
        View rootView = plazaWrapper.getRootView();
        // The view is kept across tab switches and may still sit in the old container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        plazaWrapper.checkCountdownRefresh();
    }

    /**
     * The home list, which MainActivity themes; null until the fragment's view is created.
     */
    public PlazaWrapper getThemeView() {
        return plazaWrapper;
    }
}
