/*
 * Loads an account's consult sessions and deletes sessions by id, passing each result to the
 * attached ConsultActivity. The presenter is its own receiver for ConsultModel, so onHandleData
 * and onHandleErr tell the requests apart by proxy id and drop results when no view is attached.
 */
package com.dallarel.app.module.im.presenter;

import com.dallarel.app.model.im.ConsultModel;
import com.dallarel.app.module.im.ConsultActivity;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ConsultPresenter extends MvpBasePresenter<ConsultActivity> implements IDataReceiver {

    private ConsultModel consultModel;
    /**
     * Only the most recent position is kept, so a later deleteConsult call overwrites it before
     * an earlier result arrives.
     */
    private int position;

    public ConsultPresenter() {
        // Passing this means every model result returns to this presenter's receiver methods.
        consultModel = new ConsultModel(new RequestHandler(this));
    }

    public void requestConsult() {
        // The account id is read from AccountConfig at call time.
        consultModel.requestConsult(AccountConfig.getAccountId());
    }

    public void deleteConsult(String sessionId, int position) {
        consultModel.deleteSession(sessionId);
        // The position is stored after the request is issued and is reported back on both success
        // and failure.
        this.position = position;
    }

    @Override
    public void onPreHandleData(AbstractProxyId abstractProxyId, int i, String s) {
    }

    @Override
    public void onHandleData(AbstractProxyId abstractProxyId) {
        switch (abstractProxyId.getValue()) {
            // 25006 replaces the list and 25007 appends to it; both read the same getConsultList.
            case 25006:
                if (isViewAttached()) {
                    getView().showConsults(consultModel.getConsultList());
                }
                break;
            case 25007:
                if (isViewAttached()) {
                    getView().appendConsults(consultModel.getConsultList());
                }
                break;
            case 25008:
                if (isViewAttached()) {
                    // Reports the most recently stored position.
                    getView().onDeleteResult(position, true);
                }
                break;
        }
    }

    @Override
    public void onHandleErr(AbstractProxyId abstractProxyId, int i, String s) {
        switch (abstractProxyId.getValue()) {
            // Both list requests show the error text given with the failure.
            case 25006:
                if (isViewAttached()) {
                    getView().showError(s);
                }
                break;
            case 25007:
                if (isViewAttached()) {
                    getView().showError(s);
                }
                break;
            case 25008:
                if (isViewAttached()) {
                    getView().onDeleteResult(position, false);
                }
                break;
        }

    }
}
