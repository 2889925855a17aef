package com.dallarel.app.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;

/**
 * The home tab's first-run guide, laid over the main screen by MainActivity.showNewUserGuide (once:
 * AppConfig.consumePlazaGuide). A tap anywhere removes it.
 */
public class NewUserGuideFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_user_guide, container, false);
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) getActivity()).hideNewUserGuide();
	}
}
