/*
 * Gives subclass activities a pattern for network calls: request checks connectivity and either
 * posts the no-network code or runs the subclass's requestContent on a new background thread.
 * Results reach handlerMessage through sendMessage or sendEmptyMessage, which post to a handler
 * bound to the main thread. It also offers one reusable waiting dialog and keyboard hiding.
 */
package com.brilavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.brilavia.base.BaseXmlOaBrokerService;
import com.brilavia.tools.CommonUtils;

public abstract class BaseActivity extends Activity {
    protected ProgressDialog mProgressDialog;
    protected AlertDialog.Builder mMsgDialogBuilder;
    protected MyActivityManager mActivityManager = MyActivityManager.getScreenManager();


    BaseXmlOaBrokerService<BaseRequest, BaseResponse> mService;
    Thread mConnectThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the content view is set, so subclasses call setContentView only after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each call starts a fresh thread and replaces mConnectThread; what and methodID pass
     * unchanged to requestContent.
     */
    public void request(final Object what, String taskName, final int methodID) {
        if (!CommonUtils.isNetAvailable(getApplicationContext())) {
            // no network available
            sendEmptyMessage(1110);

        } else {
            mConnectThread = new Thread() {
                @Override
                public void run() {
                    requestContent(what, methodID);

                }
            };
            mConnectThread.start();
        }
    }

    /**
     * Created without a Looper, so it binds to the thread building the activity; messages sent
     * from the connect thread are handled on the main thread.
     */
    private Handler mHandlerHttp = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    };
    private Handler mAbortHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            int count = 0;
            while (++count < 100) {
                if (mService != null && mService.getHttpRequest() != null) {
                    if (mConnectThread != null) {
                        mConnectThread.interrupt();
                    }

                    mService.getHttpRequest().abort();

                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Runs on the background thread started by request, so it must not touch views directly;
     * results go back through sendMessage.
     */
    public abstract void requestContent(final Object o, int methodID);

    public abstract void handlerMessage(Message msg);

    public void sendMessage(Message message) {
        mHandlerHttp.sendMessage(message);
    }

    public void sendEmptyMessage(int what) {
        mHandlerHttp.sendEmptyMessage(what);
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSysKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; an empty msg keeps the previous
     * text, e.g. showWaitingDialog("") after showWaitingDialog("Loading") still shows Loading.
     */
    protected void showWaitingDialog(String msg) {
        if (mProgressDialog == null)
            mProgressDialog = CommonUtils.getWaitingDialog(this, msg);
        if (!TextUtils.isEmpty(msg))
            mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    protected void dismissWaitingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Has no effect while the dialog is hidden or not yet created, and the text is not kept for a
     * later show.
     */
    protected void setWaitingDialogMsg(String msg) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
        }
    }
}
