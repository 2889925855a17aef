/*
 * Shows a community post in a WebView, with a comment input bar and a share button. The page's URL
 * and post id come from the launching intent. The page can call replyTo to aim the input at a
 * reply, and the send button posts the text through CommentPostModel. When the result arrives in
 * onHandleData, it is handed back to the page as a commitReply message and the input is cleared.
 * postId is shared state: the intent sets it and each replyTo call overwrites it, so a send goes
 * to whichever id was set last.
 */
package com.dallarel.app.module.community;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.dallarel.app.R;
import com.dallarel.app.model.community.CommentPostModel;
import com.dallarel.app.module.community.holder.CommunityInputHolder;
import com.dallarel.app.module.webview.CommonWebViewActivity;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.google.gson.JsonObject;
import com.dallarel.util.annotation.NotProguard;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;

import java.util.List;
import java.util.Locale;

public class PostActivity extends CommonWebViewActivity {

    protected TRoadonNavBar navBar;
    protected WebView webView;
    protected CommunityInputHolder inputHolder;
    protected String url;
    protected LoadingView loadingView;

    private CommentPostModel commentModel;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_post);
        url = getIntent().getStringExtra("url");
        // Defaults to 0 when the intent has no post_id.
        postId = getIntent().getIntExtra("post_id", 0);

        navBar = (TRoadonNavBar) findViewById(R.id.navBar);
        navBar.setTitle(getTitle().toString());
        navBar.setRightButtonIcon(R.drawable.shareicon, R.drawable.shareicon);
        navBar.setRightButtonText(R.string.moments_share);
        navBar.setRightButtonVisible(true);
        navBar.setNavBarClickListener(new NavbarClickAdapter() {

            @Override
            public void onLeftButtonClick(View button) {
                PostActivity.this.onBackPressed();
            }

            @Override
            public void onRightButtonClick(View button) {
                setupShare();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        inputHolder = CommunityInputHolder.GENERATOR.generate(findViewById(R.id.layout_bottom));
        webView = (WebView) findViewById(R.id.web_view);

        inputHolder.setOnBtnSendClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int replyId = inputHolder.getReplyId();
                String text = inputHolder.getText();
                submitComment(postId, replyId, text);
            }

        });

    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected void loadUrl() {
        Log.d("PostActivity", "mSrcUrl: " + url);
        // Only URLs on the two configured hosts get extra query parameters, cookies and extra
        // headers. Any other URL is loaded as given.
        if (isHostOf(url, ApiConfig.baseHost117Go) || isHostOf(url, ApiConfig.baseHost117LeGo)) {
            url = addParaForUrl(url);
            setCookies(this);
            webView.loadUrl(url, buildExtraHeaders());
        } else {
            webView.loadUrl(url );
        }
    }

    @Override
    protected void handleTitleReceived(String title) {

    }

    @Override
    protected void handleWebViewClientError() {
        if (loadingView != null) {
            loadingView.showEmptyView(R.drawable.web_error_bg,
                    getResources().getString(R.string.post_detail_not_exist));
        }
    }

    @Override
    protected boolean is117GoUrl() {
        return isHostOf(url, ApiConfig.baseHost117Go) || isHostOf(url, ApiConfig.baseHost117LeGo);
    }

    private static boolean isHostOf(String target, String host) {
        if (target == null || host == null) {
            return false;
        }
        String targetHost = Uri.parse(target).getHost();
        // host may be a full URL or a bare host name. Leading dots are then stripped, and both
        // sides are lowercased before matching.
        String expected = host.contains("://") ? Uri.parse(host).getHost() : host;
        if (targetHost == null || expected == null) {
            return false;
        }
        while (expected.startsWith(".")) {
            expected = expected.substring(1);
        }
        if (expected.isEmpty()) {
            return false;
        }
        targetHost = targetHost.toLowerCase(Locale.US);
        expected = expected.toLowerCase(Locale.US);
        // This matches the host itself or any subdomain at a dot boundary. For expected
        // example.com, m.example.com matches but notexample.com does not.
        return targetHost.equals(expected) || targetHost.endsWith("." + expected);
    }

    @Override
    protected List<String> getWhiteList() {
        List<String> whiteList = super.getWhiteList();
        // Adds the name of the replyTo method below to the parent's list.
        whiteList.add("replyTo");
        return whiteList;
    }

    @NotProguard
    public void replyTo(String msg, final String callbackId) {
        // msg is JSON holding id, replyId and userName. If it parses to null, nothing changes.
        JsMethodReply param = GsonUtil.fromJson(msg, JsMethodReply.class);
        if (param != null) {
            // Overwrites the post id, so the next send targets the post the page named.
            postId = param.id;
            inputHolder.setReplyTarget(param.replyId, param.userName);
            inputHolder.getEditText().requestFocus();
            InputMethodManager inputManager = (InputMethodManager)this.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            inputManager.showSoftInput(inputHolder.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @NotProguard
    public void notifyShareItemDeleted(String param, String callback) {
        // hide share view & input area
        inputHolder.getView().setVisibility(View.GONE);
        navBar.setRightButtonVisible(false);
    }

    protected void setupShare() {
        if (webviewConfig != null && webviewConfig.sns != null) {
            shareView.setShareData(webviewConfig.sns.sharePic, webviewConfig.sns.shareUrl
                    , webviewConfig.sns.shareTxt, webviewConfig.sns.shareTitle);
            // Only an enableMore value of 1 turns the extra option on.
            shareView.setEnableMore(webviewConfig.sns.enableMore == 1 ? true : false);
        }
        // This runs even when no share config is present, and in that case no new share data is
        // set first.
        shareView.buildShareView();
    }

    @NotProguard
    class JsMethodReply {
        int id;
        int replyId;
        String userName;
    }

    int postId;

    final void submitComment(int id, int replyId, String text) {
        // The model and its handler are created once, on the first send, and reused after that.
        if (commentModel == null) {
            RequestHandler handler = new RequestHandler(this);
            commentModel = new CommentPostModel(handler);
        }
        commentModel.postComment(id, replyId, text);
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(inputHolder.getEditText().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // The loading state stays until onHandleData or onHandleErrMsg sees the matching message
        // type.
        loadingView.loading();
    }

    @Override
    public void onHandleData(int type) {
        // Only this message type, which onHandleErrMsg also checks, marks the comment request as
        // done.
        if (type == 26011) {
            sendReplyToJs(commentModel.getCommentResult());
            inputHolder.reset();
            loadingView.ok();
        }
    }

    @Override
    public void onHandleErrMsg(int msgType, int apiErrCode, String err) {
        super.onHandleErrMsg(msgType, apiErrCode, err);
        // The parent handles the error first. This code then only ends the loading state for the
        // comment request.
        if (msgType == 26011) {
            loadingView.ok();
        }
    }

    private void sendReplyToJs(String data) {
        JsonObject jsonObject = GsonUtil.fromJson(data, JsonObject.class);
        JsonObject object = new JsonObject();
        object.addProperty("handlerName", "commitReply");
        // The page receives {"handlerName":"commitReply","data":<parsed result>}.
        object.add("data", jsonObject);
        callJs(object.toString());
    }

    @Override
    public void onBackPressed() {
        // While the input has focus, back only hides the keyboard, moves focus off the field and
        // resets the input. The next back press leaves the screen as usual.
        if (inputHolder.getEditText().isFocused()) {
            InputMethodManager inputManager = (InputMethodManager)this.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(inputHolder.getEditText().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            inputHolder.getView().requestFocus();
            inputHolder.reset();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }
}
