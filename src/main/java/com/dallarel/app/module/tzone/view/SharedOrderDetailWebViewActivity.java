/*
 * Shows one shared order's detail page in a web view, with a native comment bar (input field,
 * counter, clear and send buttons) inflated into the inherited custom view container. The page's
 * script calls replyTo and notifyShareItemDeleted. replyTo puts a "回复name：" prefix in front of the
 * input and records the reply target, and getInputContent strips that prefix so only the user's
 * own text is posted. submitComment sends the comment through ShareOrderDetailModel, and the
 * answer comes back in onHandleData or onHandleErr; on success the input is cleared and the
 * comment is passed to the page through callJs. The fields replyId and replyPrefix are shared by
 * the text watcher, replyTo and submitComment.
 */
package com.dallarel.app.module.tzone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.activity.R;
import com.dallarel.app.model.tzone.ShareOrderDetailModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.config.AccountConfig;
import com.google.gson.JsonObject;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.annotation.NotProguard;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 晒单详情webview
 */
public class SharedOrderDetailWebViewActivity extends TaoWebViewActivity implements IDataReceiver
{
    private String logTag = "SharedOrderDetailWebViewActivity";
    private long shareId;
	private ShareOrderDetailModel shareDetailModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
        initViews();

		String url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(url))
		{
			try
			{
				Uri uri = Uri.parse(url);
				// shareId comes from the url's shareId query parameter; a missing or non-numeric
				// value throws into the empty catch, which leaves shareId at 0, skips the path
				// check and keeps the share button visible.
				shareId = Long.parseLong(uri.getQueryParameter("shareId"));
				
				// Matches the comment-list path with or without a trailing slash, e.g.
				// "/sns/show/cmtList/"; on that page the share button is hidden.
				Pattern cmtPagePattern = Pattern.compile("^/sns/show/cmtList(/?)$");
				
				if(cmtPagePattern.matcher(uri.getPath()).find())
				{
					btnShare.setVisibility(View.GONE);
				}
			}
			catch (Exception e) {
			}
		}
		
		// The model is built with a RequestHandler on this activity, which implements
		// IDataReceiver to take its results.
		shareDetailModel = new ShareOrderDetailModel(new RequestHandler(this));
	}
	
	
	EditText inputEditText;
	TextView counterView;
	TextView sendButton;
    View clearButton;
	private void initViews()
	{
		View commentLayout = LayoutInflater.from(this)
				.inflate(R.layout.nf_act_community_secret_topic_user_comment, customViewContainer, false);
        
        clearButton = commentLayout.findViewById(R.id.button_clear_content);

		inputEditText = (EditText) commentLayout
				.findViewById(R.id.comment__et);
		inputEditText.addTextChangedListener(new TextWatcher()
		{
			
			// The input without its prefix, captured just before a deletion so it can be restored
			// if that deletion breaks the prefix.
			private CharSequence savedText;
			private int prefixStart = -1;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Removing characters from inside the reply prefix drops the reply target and
				// resets the field to the saved unprefixed text; e.g. deleting a letter of "Tom"
				// in "回复Tom：hi" leaves just "hi".
				if (isDeletion(before, count) && isCursorInsidePrefix(s, start))
				{
					replyId = -1;
					replyPrefix = "";
					if (s.length() > 0)
					{
						inputEditText.setText(savedText);
					}
				}
			}
			
			// For non-empty text, true only when start is strictly after prefixStart and before
			// the prefix end, so a deletion at the prefix's first character does not count; empty
			// text always counts, so clearing the field also resets the reply.
			private boolean isCursorInsidePrefix(CharSequence s, int start)
			{
				if (!TextUtils.isEmpty(s))
				{
					return !TextUtils.isEmpty(replyPrefix) && 
							start < prefixStart + replyPrefix.length() && 
							start > prefixStart;
				}
				return true;
			}
			
			private boolean isDeletion(int before, int count)
			{
				return count == 0 && before >= 1;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Measured on the text before the edit; -1 when the prefix is absent, 0 when
				// replyPrefix is empty.
				prefixStart = s.toString().indexOf(replyPrefix);
				// after == 0 with count > 0 is a pure deletion, so the unprefixed content is
				// snapshotted before it happens.
				if (after == 0 && count > 0)
				{					
					savedText = getInputContent();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				int count = s.length();

				if (count > 0)
				{
					sendButton.setEnabled(true);
				}
				else
				{
					sendButton.setEnabled(false);
				}
                
                updateClearButton(count);
                
				
				// The 100-character limit excludes the reply prefix; with "回复Tom：" (6 chars)
				// maxSize is 106, and 110 characters show "已超出4个字".
				int maxSize = 100 + (TextUtils.isEmpty(replyPrefix) ? 0 : replyPrefix.length());
				
				if (count > maxSize)
				{
					ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5050));
					String src = String.format("最多发布100个字    已超出%d个字", s.length() - maxSize);
					String sub = String.valueOf(s.length() - maxSize);
					SpannableString span = new SpannableString(src);
					// lastIndexOf puts the red span on the excess number at the end of the
					// message, not on a matching digit inside "100"; with an excess of 1 the first
					// "1" would be wrong.
					span.setSpan(redForegroundColorSpan, 
							src.lastIndexOf(sub), 
							src.lastIndexOf(sub) + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					counterView.setText(span);
				}
				else
				{
					counterView.setText("最多发布100个字");
				}
			}

            private void updateClearButton(int count)
            {
                if(count >= 1)
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(View.GONE);
                }
            }
		
		});
		// Focusing the field while logged out starts login and drops the focus again.
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				EditText et = (EditText) v;
				if (hasFocus && !AccountConfig.isLoggedIn())
				{
					TUrlActionHandler.invokeLogin(et.getContext());
					et.clearFocus();
				}
			}
		});
		counterView = (TextView) commentLayout
				.findViewById(R.id.text_counter);
		
		sendButton = (TextView) commentLayout.findViewById(R.id.btn_send_count);
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				submitComment();
			}
		});
		sendButton.setEnabled(false);
		
		// The comment bar is added to the inherited container, which is shown with a transparent
		// background.
		customViewContainer.addView(commentLayout);
		customViewContainer.setVisibility(View.VISIBLE);
		customViewContainer.setBackgroundColor(Color.TRANSPARENT);
		
		tvTitle.setText("示例体验");
		tvTitleFloat.setText("示例体验");
		
		btnShare.setVisibility(View.VISIBLE);;

	}
	

	long replyId = -1;
	String replyPrefix = "";
	
	/**
	 * Every early return ends the loading indicator. If the text no longer starts with the reply
	 * prefix, the reply target is cleared and the text is posted as a plain comment.
	 */
	final void submitComment()
	{
		loading.loading();
		
	    String content;
	
	    
	    
	    // The text with any leading reply prefix removed.
	    content = getInputContent().toString();
	    
	    if(TextUtils.isEmpty(content))
	    {
	       ToastUtil.showToast(this, "输入内容不能为空");
	       loading.ok();
	       return;
	    }
	    String text = inputEditText.getText().toString();
	    if (!TextUtils.isEmpty(replyPrefix) && !text.startsWith(replyPrefix))
	    {
	    	replyPrefix = "";
	    	replyId = -1;
	    }
	    // Content over 100 characters returns without a toast; the counter already shows the
	    // excess.
	    if(content.length() > 100)
	    {
			loading.ok();
	        return;
	    }
	
	    // This local shadows the field; a replyId of -1 is sent as an empty string.
	    String replyId = this.replyId == -1 ? "" : String.valueOf(this.replyId);
	
		shareDetailModel.commentOnShare(content,replyId,String.valueOf(shareId));

	    toggleSoftInput(false, inputEditText);
	}
	
	@Override
	protected void onDestroy()
	{
		if (shareDetailModel != null)
		{
			shareDetailModel.release();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Adds three names to the inherited list; replyTo and notifyShareItemDeleted match the public
	 * (params, cb) methods below.
	 */
	@Override
	protected List<String> getWhiteList()
	{
		List<String> l = super.getWhiteList();
		l.add("replyTo");
		l.add("commitReply");
		l.add("notifyShareItemDeleted");
		return l;
	}
    
    @Override
    protected void onShareClick()
    {
        super.onShareClick();
        UmengUtil.trackEventWithLabel(this, "saucedetail", "sharetop");
    }
	
    /**
     * Gson target for replyTo's params; fields are matched by name against the JSON keys.
     */
    @NotProguard
    static class CommentData
    {
        public long replyId;
        public String userName;
        public long id;

        private CommentData()
        {
        }
    }
    
	/**
	 * With a userName, the prefix is put in front of the current unprefixed text, the reply target
	 * is stored and the cursor moves to the end. shareId is replaced by the params id in every
	 * valid call (0 when that key is absent), then the field takes focus and the keyboard opens.
	 * Empty or unparseable params only show a toast.
	 */
	@NotProguard
	public void replyTo(String params, String cb)
	{
	    if(!TextUtils.isEmpty(params))
	    {
	        CommentData data = GsonUtil.fromJson(params, CommentData.class);
            if(data == null)
            {
           	 showCommonToast("参数错误");
           	 return;
            }
	        
	        if (!TextUtils.isEmpty(data.userName))
	        {
	        	// Read before replyPrefix changes, so an older prefix is stripped rather than
	        	// stacked under the new one.
	        	final CharSequence raw = getInputContent();
        	
            	replyPrefix = String.format("回复%s：", data.userName);
            	replyId = data.replyId;        	
            	CharSequence processString = replyPrefix + raw;
            	inputEditText.setText(processString);

            	// The span draws and measures the prefix exactly as plain text with the given
            	// paint.
            	inputEditText.getText().setSpan(new ReplacementSpan()
                {
                    
                    @Override
                    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
                    {
                        canvas.drawText(text, start, end, x, y, paint);
                    }
                    
                    @Override
                    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
                    {
                        return (int)paint.measureText(text, start, end);
                    }
                }, 0, replyPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	inputEditText.setSelection(processString.length());
	        }
	    	shareId = data.id;
	    	inputEditText.requestFocus();
	    	toggleSoftInput(true, inputEditText);
	    }
	    else
	    {
	    	showCommonToast("参数错误");
	    }
	}
	
	/**
	 * The page reports the item deleted, so the comment bar and share button are hidden.
	 */
	@NotProguard
	public void notifyShareItemDeleted(String params, String cb)
	{
		if (customViewContainer != null)
		{
			customViewContainer.setVisibility(View.GONE);
		}
		
		if (btnShare != null)
		{
			btnShare.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the text after the reply prefix when the text starts with it, otherwise the whole
	 * text; "回复Tom：" alone gives "", and a null Editable gives "".
	 */
	final CharSequence getInputContent()
	{
		CharSequence raw;
		if (inputEditText.getText() == null)
		{
			raw = "";
		}
		else
		{
			raw = inputEditText.getText();
		}
		
		if(!TextUtils.isEmpty(replyPrefix) && raw.toString().startsWith(replyPrefix))
		{
			if(raw.length() > replyPrefix.length())
		    {
		        raw = raw.subSequence(replyPrefix.length(), raw.length());
		    }
		    else
		    {
		        raw = "";
		    }
		}
		
		Logger.log(Logger.SCOPE.FRAMEWORK, logTag + "-> getInputContent:" + raw);
		
		
		return raw;
	}
	
	/**
	 * Wraps the comment JSON under "data" with handlerName "commitReply"; JSON that does not parse
	 * becomes an empty object.
	 */
	protected void notifyCommitReply(String data)
	{
		JsonObject json = new JsonObject();
		JsonObject params = GsonUtil.fromJson(data, JsonObject.class);
		if(params == null)
		{
			params = new JsonObject();
		}
		json.add("data", params);
		json.addProperty("handlerName", "commitReply");
		callJs(json.toString());
	}
    
    /**
     * The login-on-focus listener is removed and the keyboard hidden before the inherited back
     * handling runs.
     */
    @Override
    public void onBackPressed()
    {
        inputEditText.setOnFocusChangeListener(null);
        toggleSoftInput(false, inputEditText);
        super.onBackPressed();
    }
    /**
     * Shows the keyboard with SHOW_IMPLICIT, or hides it from v's window with HIDE_NOT_ALWAYS.
     */
    private static void toggleSoftInput(boolean show, View v)
    {
    	InputMethodManager imm = (InputMethodManager) 
    			v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
    	if (show)
    	{
    	   imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT); 
    	}
    	else
    	{
    		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
	}
	
	/**
	 * Only this id is handled; the loading indicator ends, and the input is cleared and the
	 * comment forwarded to the page only when the model holds a non-empty comment.
	 */
	@Override
	public void onHandleData(AbstractProxyId modelId) {
		switch(modelId.getValue()) {
			// comment posted
			case 26020:
				String comment = shareDetailModel.getComment();
				if(loading != null){
					loading.ok();
				}
				if(!TextUtils.isEmpty(comment)){
					inputEditText.setText("");
					notifyCommitReply(comment);
				}
				break;
		
		}
		
		
	}
	@Override
	public void onPreHandleData(AbstractProxyId modelId, int statusCode,
			String body) {
		
	}
	/**
	 * Any request error ends the loading indicator and shows the response body as a toast.
	 */
	@Override
	public void onHandleErr(AbstractProxyId modelId, int statusCode, String body) {
		if(loading != null){
			loading.ok();
		}
		ToastUtil.showToast(this, body);
	}
}
