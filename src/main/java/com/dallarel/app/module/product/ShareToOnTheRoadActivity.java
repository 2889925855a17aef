/*
 * Lets the user write a text about one product, mark any of three fixed tags and publish it
 * through ShareProductToRoadOnModel. The intent supplies the starting text, the product id and an
 * optional default tag, which is added to the marked ones when it is not empty. Tag taps flip
 * flags in checkStatus, and the text watcher keeps the publish button's colour and enabled state
 * in step with whether the text is empty. The right nav button calls doShare, which sends the
 * text, the joined tags and the product id; the model's success reply shows a toast and closes the
 * screen.
 */
package com.dallarel.app.module.product;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.model.product.ShareProductToRoadOnModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.resource.ColorUtil;
import com.dallarel.util.ToastUtil;

public class ShareToOnTheRoadActivity extends AndroidDallarelActivity implements TextWatcher{

	
	public static final String SHARE_CONTENT = "share_to_activity_content";
	public static final String SHARE_PRODUCT_ID = "share_product_id";
	public static final String KEY_DEFAULT_TAG = "key_tag";
	
	private EditText editText;
	private TextView tag1;
	private TextView tag2;
	private TextView tag3;
	/**
	 * tagStrs and checkStatus are parallel: checkStatus[i] tells whether tagStrs[i] is marked, so
	 * both arrays must keep the same length because getTag walks one and reads the other.
	 */
	private String[] tagStrs = new String[] {"提问", "晒单", "约伴"};
	private boolean[] checkStatus = new boolean[3];
	private ShareProductToRoadOnModel shareModel;
	private String defaultTag;
	
	private long productId;

	protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v30_share_to_on_the_road);
        
        shareModel = new ShareProductToRoadOnModel(reqHandler);
        editText = (EditText)findViewById(R.id.add_text);
        // Tapping anywhere in the text container focuses the field and forces the soft keyboard
        // open.
        findViewById(R.id.add_text_container).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED); 
			}
		});
        defaultTag = getIntent().getStringExtra(KEY_DEFAULT_TAG);
        // Each tag slot is an included layout, and the TextView with id tag is looked up inside
        // each slot.
        tag1 = (TextView) findViewById(R.id.tag1).findViewById(R.id.tag);
        tag2 = (TextView) findViewById(R.id.tag2).findViewById(R.id.tag);
        tag3 = (TextView) findViewById(R.id.tag3).findViewById(R.id.tag);
        tag1.setText(tagStrs[0]);
        tag2.setText(tagStrs[1]);
        tag3.setText(tagStrs[2]);
        // All tags start unmarked, matching the all-false checkStatus.
        tag1.setBackgroundResource(R.drawable.share_tag_bg_disable);
        tag2.setBackgroundResource(R.drawable.share_tag_bg_disable);
        tag3.setBackgroundResource(R.drawable.share_tag_bg_disable);
        
        tag1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The background is chosen from the state before the flip: a marked tag gets the
				// disable drawable, then its flag turns false.
				if(checkStatus[0]) {
					tag1.setBackgroundResource(R.drawable.share_tag_bg_disable);
				} else {
					tag1.setBackgroundResource(R.drawable.share_tag_bg_enable);
				}
				checkStatus[0]= !checkStatus[0];
			}
		});
        
        tag2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(checkStatus[1]) {
					tag2.setBackgroundResource(R.drawable.share_tag_bg_disable);
				} else {
					tag2.setBackgroundResource(R.drawable.share_tag_bg_enable);
				}
				checkStatus[1]= !checkStatus[1];
			}
		});
        
        tag3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(checkStatus[2]) {
					tag3.setBackgroundResource(R.drawable.share_tag_bg_disable);
				} else {
					tag3.setBackgroundResource(R.drawable.share_tag_bg_enable);
				}
				checkStatus[2]= !checkStatus[2];
			}
		});
        
        navbar = (TRoadonNavBar)findViewById(R.id.navbar);
        // Both nav buttons drop their icons and show text labels instead.
        navbar.getLeftButton().setIcon(null, null);
        navbar.getLeftButton().setText("取消");
        navbar.getLeftButton().setTextColor(ColorUtil.getColor(R.color.brand_color_light), ColorUtil.getColor(R.color.brand_color_light));
        
        navbar.getRightButton().setVisibility(View.VISIBLE);
        navbar.getRightButton().setIcon(null, null);
        navbar.getRightButton().setText("发布");
        String content = getIntent().getStringExtra(SHARE_CONTENT);
        // Defaults to 0 when the intent has no product id; the value is sent unchanged.
        productId = getIntent().getLongExtra(SHARE_PRODUCT_ID, 0);
        if(TextUtils.isEmpty(content)) {
        	navbar.getRightButton().setTextColor(ColorUtil.getColor(R.color.v21_hint_color), ColorUtil.getColor(R.color.v21_hint_color));
        } else {
        	navbar.getRightButton().setTextColor(ColorUtil.getColor(R.color.brand_color_light), ColorUtil.getColor(R.color.brand_color_light));
        }
        // The watcher is added before setText, so the starting text also passes through
        // onTextChanged and sets the button's enabled state.
        editText.addTextChangedListener(this);
        editText.setText(content);
	};
	
	
	public void onHandleData(int cmd) {
        switch (cmd) {
        // After the model's reply for command 12041 a toast is shown and the screen closes.
        case 12041:
        	ToastUtil.toastMsg("分享成功");
        	finish();
        	break;
        }
    }
    

	@Override
	protected int getRootIdForClean() {
		return 0;
	}


	@Override
	protected void onRightButtonClicked() {
		doShare();
	}


	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Publishing is allowed only when the text has at least one character; spaces count.
		if(s.length() > 0) {
			navbar.getRightButton().setTextColor(ColorUtil.getColor(R.color.brand_color_light), ColorUtil.getColor(R.color.brand_color_light));
			navbar.getRightButton().setEnabled(true);
		} else {
			navbar.getRightButton().setTextColor(ColorUtil.getColor(R.color.v21_hint_color), ColorUtil.getColor(R.color.v21_hint_color));
			navbar.getRightButton().setEnabled(false);
		}
			
	}


	public void afterTextChanged(Editable s) {
		
	}
	
	private void doShare() {
		// Reads the field at the moment of sending, so the user's edits are included, not only the
		// intent's text.
		shareModel.shareToRoadOn(editText.getText().toString(), getTag(), productId);
	}
	
	
	/**
	 * Joins the marked tags in array order, then the default tag, each followed by a comma, and
	 * cuts the final comma. For example, with the first and third tags marked and default "X" it
	 * returns "提问,约伴,X"; with nothing marked and no default it returns "".
	 */
	private String getTag() {
		String tag = "";
		for(int i=0; i<checkStatus.length; i++) {
			if(checkStatus[i]) {
				tag += tagStrs[i] + ",";
			}
		}
		if(!TextUtils.isEmpty(defaultTag))
			tag += defaultTag + ",";
		// The length check keeps substring from running on an empty string when no tag was added.
		if(tag.length() > 0) {
			tag = tag.substring(0, tag.length() - 1);
		}
		return tag;
	}

}
