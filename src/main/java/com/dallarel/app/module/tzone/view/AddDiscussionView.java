/*
 * Defines the view callbacks for reporting upload progress as a percentage, an error message, or
 * success.
 */
package com.dallarel.app.module.tzone.view;

import com.tornerex.lib.framework.mvp.view.MvpView;

public interface AddDiscussionView extends MvpView{

    void showProgress(int progress);
    
    void showError(String errorMsg);
    
    void showSuccess(String disucsson);
}
