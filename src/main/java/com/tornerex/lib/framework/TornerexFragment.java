/*
 * Base fragment that logs lifecycle callbacks under the FRAMEWORK scope with the subclass name,
 * and hands view creation to the abstract createView. Unlike the other overrides, onCreateView
 * does not call super. It logs and then returns whatever createView builds, and that becomes the
 * view the platform later passes to onViewCreated. The remaining callbacks call super before
 * logging.
 */
package com.tornerex.lib.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornerex.lib.util.debug.Logger;

public abstract class TornerexFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Logged before createView runs, so this entry appears even if inflation throws.
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onCreateView");
		// Returned without a null check; a null result leaves the fragment with no view.
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onStop");
	}


    /**
     * Creates a view
     * @param inflater inflater from {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * @param container container from {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * @param savedInstanceState savedInstanceState from {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * @return created view
     */
	@Deprecated
	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
