/*
 * Composes a post that shares a product. onCreate wires the content input, three toggleable tag
 * tabs and the cancel and publish buttons, prefills the content and reads the product id, then
 * calls the presenter's init. init calls back setUiCallback and getProductId. Publish calls
 * onSubmit, and the presenter then reads getContent and getSelectedTags. Back calls onCancel, and
 * the presenter sets the failed flag when a request errors.
 */
package com.dallarel.app.module.product.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.product.presenter.ShareToOnTheToadPresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.util.resource.ColorUtil;

public class ShareToOnTheRoadActivity extends TroadonMvpBaseActivity {

	EditText contentInput;
	TextView firstTab;
	TextView secondTab;
	TextView thirdTab;
	/**
	 * An extra tag from the intent that is appended after any selected tab labels.
	 */
	private String tag;
	/**
	 * Parallel to tabSelected: index i here is the label of tab i there.
	 */
	private String[] tabLabels = new String[] {"提问", "晒单", "约伴"};
	boolean[] tabSelected = new boolean[3];
	private long productId;
	/**
	 * Set by the presenter on a request error; it changes the cancel event from "cancel" to
	 * "fail".
	 */
	private boolean failed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_to_on_toad);
		contentInput = (EditText) findViewById(R.id.share_content_input);
		// Tapping anywhere in the content area focuses the input and forces the soft keyboard
		// open.
		findViewById(R.id.share_content_container).setOnClickListener(new ContentContainerClickListener(this));
		tag = getIntent().getStringExtra("key_tag");
		// Each tab is a separate container; its label is found by the shared tab_label id inside
		// it.
		firstTab = (TextView) findViewById(R.id.purchase_product_share_tab_view_1).findViewById(R.id.tab_label);
		secondTab = (TextView) findViewById(R.id.purchase_product_share_tab_view_2).findViewById(R.id.tab_label);
		thirdTab = (TextView) findViewById(R.id.purchase_product_share_tab_view_3).findViewById(R.id.tab_label);
		firstTab.setText(tabLabels[0]);
		secondTab.setText(tabLabels[1]);
		thirdTab.setText(tabLabels[2]);
		// Scheme 1 is the unselected background and scheme 2 the selected one, matching the tab
		// listeners.
		firstTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		secondTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		thirdTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		firstTab.setOnClickListener(new FirstTabClickListener(this));
		secondTab.setOnClickListener(new SecondTabClickListener(this));
		thirdTab.setOnClickListener(new ThirdTabClickListener(this));
		
    	navbar = (TRoadonNavBar) findViewById(R.id.roadon_navbar);
        navbar.getLeftButton().setIcon(null, null);
        navbar.getLeftButton().setText("取消");
        navbar.getLeftButton().setTextColor(ColorUtil.getColor2(R.color.common_text_dark), ColorUtil.getColor2(R.color.common_text_dark));
        navbar.getRightButton().setVisibility(View.VISIBLE);
        navbar.getRightButton().setIcon(null, null);
        navbar.getRightButton().setText("发布");
        String content = getIntent().getStringExtra("share_to_activity_content");
        // Defaults to 0 when the extra is missing.
        productId = getIntent().getLongExtra("share_product_id", 0);
        // Only the colour reflects the prefilled content here; enabled state is first changed by
        // updateSendButton.
        if(TextUtils.isEmpty(content)) {
        	navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.common_text_disable), ColorUtil.getColor2(R.color.common_text_disable));
        } else {
        	 navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.common_text_dark), ColorUtil.getColor2(R.color.common_text_dark));
        }
        // The prefill is set before init registers the text watcher, so setting it does not
        // trigger updateSendButton.
        contentInput.setText(content);
        ((ShareToOnTheToadPresenter) presenter).init();
	}
	
	private ShareToOnTheRoadActivityUiCalLBack uiCallback;
	/**
	 * The callback is also added as a text watcher; each call adds another watcher.
	 */
	public void setUiCallback(ShareToOnTheRoadActivityUiCalLBack uiCallback) {
		this.uiCallback = uiCallback;
		contentInput.addTextChangedListener(uiCallback);
	}
	public String getContent() {
		return contentInput.getText().toString();
	}
	
	public long getProductId() {
		return productId;
	}

	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createPresenter();
	}
	
	protected ShareToOnTheToadPresenter createPresenter() {
		return new ShareToOnTheToadPresenter();
	}

	public boolean isFailed() {
		return failed;
	}

	@Override
	public void onBackPressed() {
		// The superclass handles the back press first, and the cancel event is posted after it.
		super.onBackPressed();
		if(uiCallback != null) {
			uiCallback.onCancel();
		}
	}
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	@Override
	protected void onRightButtonClicked() {
		// Publishing does nothing until the presenter has registered its callback.
		if(uiCallback != null)  uiCallback.onSubmit();
	}
	
	public void updateSendButton(CharSequence s) {
		// Any non-empty text enables publishing and darkens the button; empty text greys it out
		// and disables it.
		if(s.length() > 0) {
			navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.common_text_dark), ColorUtil.getColor2(R.color.common_text_dark));
			navbar.getRightButton().setEnabled(true);
		} else {
			navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.common_text_disable), ColorUtil.getColor2(R.color.common_text_disable));
			navbar.getRightButton().setEnabled(false);
		}
	}
	
	/**
	 * Builds a comma-joined list from the selected labels and then the extra tag. With tabs 0 and
	 * 2 selected and tag "X", the joined text is "提问,约伴,X," and the last character is then
	 * removed. With nothing selected and no tag, the result is "".
	 */
	public String getSelectedTags() {
		String resultTag = "";
		for(int i=0;i<tabSelected.length;++i) {
			if(tabSelected[i]) {
				resultTag += tabLabels[i] + ",";
			}
		}
		if(!TextUtils.isEmpty(tag)) {
			resultTag += tag + ",";
		}
		// Strips the trailing comma; the length check keeps substring safe when nothing was added.
		if(resultTag.length() > 0) {
			resultTag = resultTag.substring(0, resultTag.length() - 1);
		}
		return resultTag;
	}
	
	static class ContentContainerClickListener implements View.OnClickListener
	{

        ContentContainerClickListener(ShareToOnTheRoadActivity activity)
        {
            super();
        	this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.contentInput.requestFocus();
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.contentInput, InputMethodManager.SHOW_FORCED);
        }

        final ShareToOnTheRoadActivity activity;
	}

	/**
	 * Toggles the first tab's selection; the listeners for the second and third tabs follow the
	 * same pattern for indices 1 and 2.
	 */
	static class FirstTabClickListener
        implements android.view.View.OnClickListener
	{

        FirstTabClickListener(ShareToOnTheRoadActivity activity)
        {
            super();
        	this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // The background is switched from the old state, then the flag is flipped, so the flag
            // holds the new selection after the click.
            if(activity.tabSelected[0]) {
            	activity.firstTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
			} else {
				activity. firstTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
			}
			activity.tabSelected[0] = !activity.tabSelected[0];
        }

        final ShareToOnTheRoadActivity activity;
	}

	static class SecondTabClickListener
        implements android.view.View.OnClickListener
	{

        SecondTabClickListener(ShareToOnTheRoadActivity activity)
        {
            super();
        	this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            if(activity.tabSelected[1]) {
            	activity. secondTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
			} else {
				activity.secondTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
			}
			activity.tabSelected[1] = !activity.tabSelected[1];
        }

        final ShareToOnTheRoadActivity activity;
	}

	static class ThirdTabClickListener
        implements android.view.View.OnClickListener
	{

        ThirdTabClickListener(ShareToOnTheRoadActivity activity)
        {
            super();
        	this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            if(activity.tabSelected[2]) {
            	activity.thirdTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
			} else {
				activity.thirdTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
			}
			activity.tabSelected[2] = !activity.tabSelected[2];
        }

        final ShareToOnTheRoadActivity activity;
	}

	/**
	 * Extends TextWatcher so one object both handles submit and cancel and watches the content
	 * input.
	 */
	public interface ShareToOnTheRoadActivityUiCalLBack extends TextWatcher{
		void onSubmit();
		void onCancel();
	}
}
