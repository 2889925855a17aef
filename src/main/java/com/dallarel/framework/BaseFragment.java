package com.dallarel.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.util.ToastUtil;
import com.tornerex.lib.framework.TornerexFragment;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

/**
 * Base of the app's fragments. The view comes from onCreateViewDelegate; models send their replies
 * through reqHandler to onHandleData and onHandleErrMsg (which shows the error).
 */
public abstract class BaseFragment extends TornerexFragment implements IDataReceiver {

	protected RequestHandler reqHandler = new RequestHandler(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateViewDelegate(inflater, container, savedInstanceState);
	}

	/** The fragment's view; null for none. */
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onDestroy() {
		reqHandler.detach();
		super.onDestroy();
	}

	/** Leaves this fragment as the back key would. */
	public void goBack() {
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId pid) {
		onHandleData(pid.getValue());
	}

	@Override
	public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
		onHandleErrMsg(pid.getValue(), code, errMsg);
	}

	/** A reply served from the offline copy: its code is reported like an error. */
	@Override
	public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
		onHandleErr(pid, code, errMsg);
	}

	/** A model's reply has arrived; apiId names the request. */
	public void onHandleData(int apiId) {
	}

	/** A model's request failed; shows the error while the fragment is attached. */
	public void onHandleErrMsg(int apiId, int code, String errMsg) {
		if (getActivity() != null) {
			ToastUtil.showToastWithCode(getActivity(), code, errMsg);
		}
	}
}
