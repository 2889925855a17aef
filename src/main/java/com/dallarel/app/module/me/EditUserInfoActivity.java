/*
 * Shows the logged-in user's profile as a column of label-and-edit rows and lets the user edit
 * nickname, email, gender, birthday, home area and avatar. It also opens separate screens for
 * phone, password and linked accounts. onCreate builds the rows and the two models on reqHandler,
 * then asks AccountModel for login data; the reply comes back through onHandleData, where
 * DATA_LOADED fills every row from AccountConfig's user and only then attaches the listeners.
 * Saving validates the input, shows a blocking progress dialog and calls updateProfile;
 * USRINFO_UPDATED requests the login data again, and the DATA_LOADED that follows closes the
 * screen because the dialog is still set. Picking an avatar runs camera or gallery, then
 * EditAvatarActivity, then an upload whose URL is sent with the next save. The shared modified
 * flag decides whether leaving asks for confirmation.
 */
package com.dallarel.app.module.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.app.R;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.model.GetHomeCityListModel;
import com.dallarel.app.module.login.OperatePhoneActivity;
import com.dallarel.app.module.me.view.BindSnsActivity;
import com.dallarel.app.module.profile.CityListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.LoginResponse.QuestionnaireBg;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AvatarView;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditUserInfoActivity extends AndroidDallarelActivity {
	
	/**
	 * Request codes for startActivityForResult; the city list is started with the literal 101
	 * instead, and PICK_FINISH is the code under which EditAvatarActivity answers.
	 */
	private static final int PICK_FROM_GALLERY = 100;
	private static final int PICK_FROM_CAMERA = 102;
	private static final int PICK_FINISH = 103;
	/**
	 * Result codes handled in onHandleData: DATA_LOADED fills the screen, USRINFO_UPDATED
	 * re-requests the account data, and UPLOAD_AVATAR_RET takes the uploaded avatar URL.
	 */
	private static final int DATA_LOADED = 11001;
	private static final int USRINFO_UPDATED = 11007;
	private static final int UPLOAD_AVATAR_RET = 11025;
	private LoadingView loadingView;
	private RelativeLayout avatarLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout emailLayout;
	RelativeLayout genderLayout;
	RelativeLayout birthdayLayout;
	private RelativeLayout locationLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout questionnaireLayout;
	private ImageView questionnaireBgImage;		// 第一张图片
	ImageView questionnaireBgImageSecond;		// 第二张图片
	private TextView questionnaireTitle;
	private TextView questionnaireSubtitle;
    private AvatarView avatarView;
    private RelativeLayout bindLayout;
    private GetHomeCityListModel cityListModel;
    private AccountModel accountModel;
    private Toast toast;
    // 日期转化格式
    SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Paired with birthdayFormat when converting between shown and stored birthday text; both use
     * yyyy-MM-dd, so a round trip mostly normalizes, e.g. "1990-3-7" parses and formats back as
     * "1990-03-07".
     */
    private SimpleDateFormat birthdayFormatAlt = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Home-area ids sent on save; initViews seeds them from the stored user and a city-list result
     * replaces them, with province 0 standing for the "其他" choice.
     */
    private long provinceGisId = 0;
    private long cityGisId = 0;
    /**
     * Set on the first DATA_LOADED; until then onRightButtonClicked ignores the save button.
     */
    private boolean dataLoaded = false;
    /**
     * Set by createImageFile to the file the camera writes into, and read back when
     * PICK_FROM_CAMERA returns.
     */
    private String cameraFilePath;
    private int loadState = 0;
	/**
	 * After a city has been picked, refreshUserInfo stops overwriting the location row with the
	 * stored value, which would undo the unsaved choice on every onResume.
	 */
	private boolean cityChanged = false;
	/**
	 * Unsaved-change flag: text edits and opening any picker set it, USRINFO_UPDATED clears it,
	 * and confirmExit asks before leaving while it is true.
	 */
	boolean modified = false;
	/**
	 * Set once an edited avatar is accepted, so refreshUserInfo no longer resets the preview and
	 * avatarUrl to the stored avatar.
	 */
	private boolean avatarChanged = false;
	/** 头像大图bitmap */
	private Bitmap avatarBitmap;
	/** 头像file */
	private File avatarFile;
	/**
	 * Avatar value sent with every save: the stored avatar path after refreshUserInfo, or the URL
	 * returned by the upload.
	 */
	private String avatarUrl = "";
	/**
	 * Shown while a save or an upload runs; in DATA_LOADED a non-null dialog marks the reload that
	 * follows a save, which then finishes the screen.
	 */
	private ProgressDialog progressDialog;
	AlertDialog alertDialog;
	/**
	 * Holds "m"/"f" after refreshUserInfo and the chosen display text inside the gender picker;
	 * saving reads the row text rather than this field.
	 */
	String gender;
	
	/**
	 * A single object serves avatar-row clicks, birthday-dialog results and text changes in the
	 * nickname and email rows.
	 */
	private UiCallBack uiCallback = new UiCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);

        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Views and models must exist before loadUserInfo, because the request it starts answers
        // into onHandleData, which uses both.
        initViews();
        loadUserInfo();
    }
    
    /**
     * Puts the loading view up and asks for the account data; the page is filled only when
     * DATA_LOADED arrives.
     */
    private void loadUserInfo() {
        this.loadingView.loading();
    	this.accountModel.requestLogin();
    }

    /**
     * Every row is a RelativeLayout with the same child ids (settings_item_label,
     * settings_item_edit, settings_item_arrow, vdivider), which the helpers below look up. Picker
     * rows get an arrow and a non-focusable edit field so a tap opens the picker instead of the
     * keyboard.
     */
    private void initViews() {
    	this.loadingView = (LoadingView)this.findViewById(R.id.common_loadingview);
    	this.nicknameLayout = (RelativeLayout)this.findViewById(R.id.layout_nickname);
    	this.avatarLayout = (RelativeLayout)this.findViewById(R.id.layout_avatar);
    	this.emailLayout = (RelativeLayout)this.findViewById(R.id.layout_email);
    	this.genderLayout = (RelativeLayout)this.findViewById(R.id.layout_gender);
    	this.birthdayLayout = (RelativeLayout)this.findViewById(R.id.layout_birthday);
    	this.locationLayout = (RelativeLayout)this.findViewById(R.id.layout_location);
    	this.mobileLayout = (RelativeLayout)this.findViewById(R.id.layout_mobile);
    	this.passwordLayout = (RelativeLayout)this.findViewById(R.id.layout_password);
    	this.questionnaireBgImage = (ImageView) this.findViewById(R.id.edituserinfo_qn_image_first);
    	this.questionnaireBgImageSecond = (ImageView) this.findViewById(R.id.edituserinfo_qn_image_second);
    	this.questionnaireTitle = (TextView) this.findViewById(R.id.edituserinfo_qn_title);
    	this.questionnaireSubtitle = (TextView) this.findViewById(R.id.edituserinfo_qn_text);
    	this.questionnaireLayout = (RelativeLayout) this.findViewById(R.id.layout_questionnaire);
    	this.bindLayout = (RelativeLayout)this.findViewById(R.id.layout_bind);
        this.avatarView = (AvatarView)this.avatarLayout.findViewById(R.id.avatar_view_mg);
        
        this.setLabel(this.nicknameLayout, "昵称");
        this.setHintText(this.nicknameLayout, "输入昵称");
        this.setLabel(this.emailLayout, "邮箱");
        this.setHintText(this.emailLayout, "输入常用邮箱");
        
        this.setLabel(this.genderLayout, "性别");
        this.setHintText(this.genderLayout, "选择性别");
        this.showArrow(this.genderLayout);
        this.disableEditText(this.genderLayout);
        this.setLabel(this.birthdayLayout, "出生日期");
        this.setHintText(this.birthdayLayout, "选择出生日期");
        this.showArrow(this.birthdayLayout);
        this.disableEditText(this.birthdayLayout);
        
        this.setLabel(this.locationLayout, "常居地");
        this.setHintText(this.locationLayout, "选择常居地");
        this.showArrow(this.locationLayout);
        this.hideDivider(this.locationLayout);
        this.disableEditText(this.locationLayout);
        
        this.setLabel(this.mobileLayout, "手机号");
        this.setHintText(this.mobileLayout, "修改手机号");
        this.disableEditText(this.mobileLayout);
        this.showArrow(this.mobileLayout);
        
        this.setLabel(this.passwordLayout, "修改密码");
        this.disableEditText(this.passwordLayout);
        this.showArrow(this.passwordLayout);
        
        this.setLabel(this.bindLayout, "关联账号");
        this.setHintText(this.bindLayout, "微信 QQ 微博");
        this.showArrow(this.bindLayout);
        this.disableEditText(this.bindLayout);
     
        // 初始化导航条
        navbar = (TRoadonNavBar)this.findViewById(R.id.navbar);
        navbar.getLeftButton().setIconId(R.drawable.nav_back, R.drawable.nav_back);
        navbar.getRightButton().setText(R.string.save);
        navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.Orange06), ColorUtil.getColor2(R.color.Orange06));
        navbar.setRightButtonVisible(true);
		this.accountModel = new AccountModel(this.reqHandler);
		this.cityListModel = new GetHomeCityListModel(this.reqHandler);
		
		// 初始化省市
		this.provinceGisId = AccountConfig.getUser().getProvinceGisId();
		this.cityGisId = AccountConfig.getUser().getCityGisId();
    }

	/**
	 * A non-focusable edit field cannot receive typing, yet it still receives the tap; for that
	 * reason setListeners puts the same click handler on both the row and its edit field.
	 */
	private void disableEditText(RelativeLayout layout) {
		if (layout == null)
			return ;
		
		EditText edit = (EditText) layout.findViewById(R.id.settings_item_edit);
		if (edit != null)
			edit.setFocusable(false);
	}

	private void showArrow(RelativeLayout layout) {
		if(layout == null)
			return ;
		
		ImageView arrow = (ImageView) layout.findViewById(R.id.settings_item_arrow);
		if(arrow != null)
			arrow.setVisibility(View.VISIBLE);
	}
	
	private void hideDivider(RelativeLayout layout) {
		if(layout == null)
			return ;
		
		View divider = layout.findViewById(R.id.vdivider);
		if(divider != null)
			divider.setVisibility(View.GONE);
	}

	/**
	 * Null or empty text leaves the label from the layout in place; setHintText follows the same
	 * rule for hints.
	 */
	private void setLabel(RelativeLayout layout, String labelText) {
		if (layout == null)
			return ;
		
		TextView label = (TextView) layout.findViewById(R.id.settings_item_label);
		if (label != null && !TextUtils.isEmpty(labelText))
			label.setText(labelText);
	}
	
	private void setHintText(RelativeLayout layout, String hint) {
		if (layout == null)
			return ;
		
		EditText hintText = (EditText) layout.findViewById(R.id.settings_item_edit);
		if (hintText != null && !TextUtils.isEmpty(hint)) 
			hintText.setHint(hint);
	}
	
	/**
	 * Runs after refreshUserInfo inside DATA_LOADED, so filling the rows the first time does not
	 * trip the text watchers and set modified.
	 */
	private void setListeners() {
		this.addTextWatcher(nicknameLayout);
		this.addTextWatcher(emailLayout);
		
		//添加监听器
		this.genderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGenderPicker();
			}
		});
		this.genderLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGenderPicker();
			}
		});
		this.birthdayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthdayPicker();
			}
		});
		this.birthdayLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthdayPicker();
			}
		});
		this.locationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCityList();
			}
		});
		this.locationLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCityList();
			}
		});
		this.passwordLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openChangePassword();
			}
		});
		this.passwordLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openChangePassword();	
			}
		});
		this.mobileLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhoneEdit();
			}
		});
		this.mobileLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhoneEdit();				
			}
		});
		// The avatar row goes through uiCallback, whose onClick opens the camera-or-gallery
		// dialog.
		this.avatarLayout.setOnClickListener(this.uiCallback);
		this.bindLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBindSns();
			}
		});
		this.bindLayout.findViewById(R.id.settings_item_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBindSns();
			}
		});
	}
	
	final void openBindSns() {
		Intent intent = new Intent(this, BindSnsActivity.class);
    	this.startActivity(intent);
	}
	
	/**
	 * A bound phone leads to EditPhoneNumActivity; otherwise OperatePhoneActivity opens with
	 * from=edit so that screen knows the request comes from here.
	 */
	final void openPhoneEdit() {
		if (isPhoneBound()) {
	    	Intent intent = new Intent(EditUserInfoActivity.this, EditPhoneNumActivity.class);
	    	startActivity(intent);
		} else {
	    	Intent intent = new Intent(EditUserInfoActivity.this, OperatePhoneActivity.class);
	    	intent.putExtra("from", "edit");
	    	startActivity(intent);
		}
	}
	
	private void addTextWatcher(RelativeLayout layout) {
		
    	if (layout == null)
    		return ;
    	
		EditText edit = (EditText) layout.findViewById(R.id.settings_item_edit);
	
		if(edit != null)
			edit.addTextChangedListener(this.uiCallback);
		
	}
	
	/**
	 * Null or empty text is ignored, so this never clears a row; an unknown gender, for example,
	 * leaves whatever the gender row already showed.
	 */
	final void setFieldText(RelativeLayout layout, String text) {
		
		if(layout == null)
    		return ;
		
		EditText edit = (EditText) layout.findViewById(R.id.settings_item_edit);
		if(edit != null && !TextUtils.isEmpty(text))
			edit.setText(text);
	}
	
	/**
	 * Never returns null: a missing row or edit field yields "", so callers can pass the result to
	 * TextUtils checks directly.
	 */
	private String getFieldText(RelativeLayout layout) {
		
    	if (layout == null)
    		return "";
    	
		EditText edit = (EditText) layout.findViewById(R.id.settings_item_edit);
		
		if (edit != null)
			return edit.getText().toString();
		
		return "";
	}
	
	/**
	 * 将获取到的用户信息显示在各个item上
	 */
    private void refreshUserInfo() {
    	
    	// Called from onResume and from each DATA_LOADED. Without a logged-in user it closes the
    	// screen and starts login instead of filling rows.
    	if (AccountConfig.isLoggedIn() && AccountConfig.getUser() != null) {
    		
    		// Skipped after a new avatar was accepted, so the local preview and the uploaded URL
    		// survive later refreshes.
    		if ( !this.avatarChanged ) {
    			this.avatarUrl = AccountConfig.getUser().getAvatar();
            	ImageLoader.displayRoundCornerImage(ApiConfig.getPicUrlPrefix(AccountConfig.getUser().getPicDomain()) + AccountConfig.getUser().getAvatar(), 
            			       this.avatarView.getImgView(), R.drawable.default_head_img);
    		}
        	
        	this.setFieldText(this.nicknameLayout, AccountConfig.getUser().getNickname());
        	this.setFieldText(this.emailLayout, AccountConfig.getUser().getInfoEmail());

        	// 获取应该显示的性别文案
    		String genderStr = "";
    		// "f" shows 女 and "m" shows 男; any other value is stored as "m" here while the row
    		// text stays empty.
    		this.gender = AccountConfig.getUser().getGender();
    		if ("f".equals(this.gender)) { 
    			genderStr = "女";
    		} else if ("m".equals(this.gender)) { 
    			genderStr = "男";
    		} else {
    			this.gender = "m";
    		}
    		this.setFieldText(this.genderLayout, genderStr);
    		
    		// 转换日期格式
    		String birthday = AccountConfig.getUser().getBirthday();
    		// On a parse failure the stored text is shown as is.
    		if (!TextUtils.isEmpty(birthday)) {
    			try {
    				Date date = this.birthdayFormatAlt.parse(birthday);
    				if (date != null)
    					birthday = this.birthdayFormat.format(date);
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
    		}
    		
    		this.setFieldText(this.birthdayLayout, birthday);
    		
        	if (!this.cityChanged) {
        		// Province id 0 shows only the province name; otherwise province and city names
        		// are joined with no separator.
        		if (AccountConfig.getUser().getProvinceGisId() == 0) {
        			this.setFieldText(this.locationLayout, AccountConfig.getUser().getProvince());
        		} else {
        			this.setFieldText(this.locationLayout, AccountConfig.getUser().getProvince() 
        					+ AccountConfig.getUser().getCity());
        		}
        	}
        	
        	// An empty mobile leaves the row showing its hint; otherwise the number is shown
        	// through the order_user_phone template with the phone code and mobile.
        	if (!TextUtils.isEmpty(AccountConfig.getUser().getMobile())) {
        		this.setFieldText(this.mobileLayout, StringUtil.formatWith(this.getResources().getString(R.string.order_user_phone),
        				AccountConfig.getUser().getPhoneCode(), AccountConfig.getUser().getMobile()));
        	}
        	
        	// The questionnaire row is filled only when the login response carries a questionnaire
        	// background; the second image loads only when its URL is non-empty.
        	if (this.accountModel.getLoginResponse() != null 
        			&& this.accountModel.getLoginResponse().getQuestionnaireBg() != null) {
        		QuestionnaireBg questionnaireBg = this.accountModel.getLoginResponse().getQuestionnaireBg();
        		// 获取背景图片
        		String bgImageUrl = ApiConfig.getPicUrl(questionnaireBg.getBgPicDomain(), questionnaireBg.getBgPicUrl());
        		String bgImageUrlSecond = ApiConfig.getPicUrl(questionnaireBg.getBgPicDomain(), questionnaireBg.getBgPicUrl1());
        		ImageLoader.displayImage(bgImageUrl, this.questionnaireBgImage);
        		if (!TextUtils.isEmpty(bgImageUrlSecond)) {
        			ImageLoader.displayImage(bgImageUrlSecond, this.questionnaireBgImageSecond);
        		}
        		// 获取文案
        		this.questionnaireTitle.setText(questionnaireBg.getH1());
        		this.questionnaireSubtitle.setText(questionnaireBg.getH2());
        		// 文字颜色
        		this.questionnaireTitle.setTextColor(ColorUtil.toOpaqueColor(questionnaireBg.getBgColor()));
        		this.questionnaireSubtitle.setTextColor(ColorUtil.toOpaqueColor(questionnaireBg.getBgColor1()));
        		// 添加点击事件
        		this.questionnaireLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TUrlActionHandler.handleUrl(EditUserInfoActivity.this, questionnaireBg.getTargetH5Url(), "", null, -1);
					}});
        	}
        	
        	// Moves focus onto a row that is not an edit field, so no edit field holds focus after
        	// a refresh.
        	this.questionnaireLayout.requestFocus();
        	
        	
    	} else {
    		// Finishing before invokeLogin means the login flow does not return to this screen.
    		this.finish();
    		TUrlActionHandler.invokeLogin(this);
    	}
    }
    
	/**
	 * modified is set before any result arrives, so even a cancelled city pick makes leaving ask
	 * for confirmation.
	 */
	final void openCityList() {
	
		this.modified = true;
    	Intent intent = new Intent(this, CityListActivity.class);
    	this.startActivityForResult(intent, 101);
    }
    
	/**
	 * Counts as bound when the account type is "phone", the mobile is non-empty, or the username
	 * equals the info email.
	 */
	private boolean isPhoneBound() {
		return "phone".equals(AccountConfig.getAccountType())
        		|| !"".equals(AccountConfig.getUser().getMobile())
				|| AccountConfig.getUser().getUsername().equals(AccountConfig.getUser().getInfoEmail());

	}
	
    /**
     * Same three conditions as isPhoneBound; here they decide whether the password screen may
     * open.
     */
    private boolean isAccountLinked() {
		return "phone".equals(AccountConfig.getAccountType())
        		|| !"".equals(AccountConfig.getUser().getMobile())
        		|| AccountConfig.getUser().getUsername().equals(AccountConfig.getUser().getInfoEmail());
	}
    
	@Override
	public void onHandleData(int rspDataType) {
		// DATA_LOADED also follows a save, because USRINFO_UPDATED requests login again; with the
		// progress dialog still set, that reload shows the saved toast, hides the keyboard and
		// closes the screen.
		switch (rspDataType) {
			case DATA_LOADED:
                this.loadingView.ok();
                this.dataLoaded = true;
				this.refreshUserInfo();
				this.setListeners();
				
				// 有进度条 （保存资料执行的返回）
				if (progressDialog != null) {
					progressDialog.dismiss();
					this.showCommonToast(R.string.toast_user_profile_saved);
					this.hideKeyboard();
				    this.finish();
				}
				break;
				
			case USRINFO_UPDATED:
				// Reloads the account data so the next DATA_LOADED refreshes the cache and
				// completes the save; the changes now count as saved.
				this.accountModel.requestLogin();
				this.modified = false;
				break;
				
			// The dialog opened by onAvatarFileReady is closed here; an empty or missing URL keeps
			// the previous avatarUrl.
			case UPLOAD_AVATAR_RET: 
				if (progressDialog != null)
					progressDialog.dismiss();
				
				if (this.accountModel.getAvatarBean() != null
						&& !TextUtils.isEmpty(accountModel.getAvatarBean().url))
					this.avatarUrl = this.accountModel.getAvatarBean().url;
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onHandleErrMsg(int rspDataType, int errCode, String errMsg) {
        // Any failure first closes the progress dialog so the screen does not stay blocked.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

		switch (errCode) {
			// Code 2002 replaces the page with an empty view and the invalid-session text; every
			// other code goes to the base handler.
			case 2002:
				this.showEmptyState();
				break;
			
			default:
				super.onHandleErrMsg(rspDataType, errCode, errMsg);
				break;
		}
	}
	
	/**
	 * 显示loadingView空页面
	 */
	private void showEmptyState() {
	    if (this.loadingView != null) {
	        this.loadingView.showEmptyView(R.drawable.dallarel_empty, this.getResources().getString(R.string.login_invalid_session));
	    }
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.root_relativelayout;
	}

	@Override
	protected void onLeftButtonClicked() {
		this.confirmExit();
	}
	
	/**
	 * The nickname is required, and the email is optional but must match Patterns.EMAIL_ADDRESS
	 * when given; the first failure shows an alert and stops the save.
	 */
	private boolean validateInput() {
		
		if(TextUtils.isEmpty(this.getFieldText(this.nicknameLayout))) {
			
			this.showAlert("昵称不能为空");
			return false;
		} else if(!TextUtils.isEmpty(this.getFieldText(this.emailLayout))
				&& !this.isValidEmail(this.getFieldText(this.emailLayout))) {
			this.showAlert("请输入正确的邮箱");
			return false;
		} else {
			return true;
		}
	}
	
	private boolean isValidEmail(String target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	private void showAlert(String msg) {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(msg);
		alertBuilder.setPositiveButton("确定", null);
		alertBuilder.show();
	}

	/**
	 * 把rightbutton当做保存用户资料的button
	 */
	@Override
	protected void onRightButtonClicked() {
		// 执行保存用户资料的操作
		if(!dataLoaded)
			return;
		
		// Input is validated before the dialog appears, so a rejected save never leaves a progress
		// dialog open.
		if(!this.validateInput())
			return;
		
        // Not cancelable, so it blocks further taps until onHandleData or onHandleErrMsg dismisses
        // it; its presence also tells DATA_LOADED to close the screen.
        this.progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.dialog_waiting), true); 
        this.progressDialog.setCancelable(false);
		String nickname = this.getFieldText(this.nicknameLayout);
		String email = this.getFieldText(this.emailLayout);
		// The local variable hides the gender field. 男 becomes "m" and 女 becomes "f"; any other
		// text, such as an empty row, is sent unchanged.
		String gender = this.getFieldText(this.genderLayout);
		if ("男".equals(gender))
			gender = "m";
		else if ("女".equals(gender))
			gender = "f";
		
		// The shown birthday is converted to birthdayFormatAlt text; on a parse failure the raw
		// text is sent.
		String birthday = this.getFieldText(this.birthdayLayout);
		if (!TextUtils.isEmpty(birthday)) {
			try {
				Date date = this.birthdayFormat.parse(birthday);
				if (date != null)
					birthday = this.birthdayFormatAlt.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	
		// The area ids come from the stored user or the last city pick, and avatarUrl comes from
		// the stored user or the last upload.
		this.accountModel.updateProfile(nickname, email, gender, birthday, this.provinceGisId, this.cityGisId, this.avatarUrl);
	}
	
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the city list (101): province -1 leaves everything unchanged, 0 shows "其他", and any
        // other value shows province plus city. The ids are then kept for the next save.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 101) {
                    Bundle bundle = data.getExtras();
                    String cityName = bundle.getString("cityName");
                    String provinceName = bundle.getString("provinceName");
                    long gisCity = bundle.getLong("gisCity");
                    long gisProvince = bundle.getLong("gisProvince");
                    if (gisProvince == -1) {
                        return;
                    } else if (gisProvince == 0) {
                        this.setFieldText(this.locationLayout, "其他");
                    } else {
                        this.setFieldText(this.locationLayout, provinceName + cityName);
                    }
                    this.cityChanged = true;
                    this.cityGisId = gisCity;
                    this.provinceGisId = gisProvince;
                }
                break;
        }

        switch (requestCode) {
        // Turns the picked content Uri into a file path through the MediaStore DATA column; with
        // no cursor nothing further happens.
        case PICK_FROM_GALLERY: 
        	if (resultCode == Activity.RESULT_OK) {
        		Uri originalUri = data.getData();
        		String[] proj = {MediaStore.Images.Media.DATA};
        		Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null, null);

        		if (cursor != null) {
        			cursor.moveToFirst();

        			int column_index = cursor.getColumnIndex(proj[0]);
        			String absPath= cursor.getString(column_index);
        			cursor.close();
        			this.openAvatarEditor(absPath);
        		}
        	}
        	break;

        case PICK_FROM_CAMERA:
        	// The camera wrote its image to cameraFilePath, which was given as EXTRA_OUTPUT, so
        	// the returned intent is not read.
        	if (resultCode == Activity.RESULT_OK) {
        		this.openAvatarEditor(this.cameraFilePath);
        	}
        	break;
        	
        // The editor answers with a type: "back" does nothing, "ok" carries the edited file's
        // name, and "fail" or missing data shows a failure toast.
        case PICK_FINISH: 
        	if (data != null) {
        		String type = data.getStringExtra("type");
        		if (type.equals("back")) {
        			
        		} else if (type.equals("ok")) {
        			String filename = data.getStringExtra("filename");
        			this.avatarChanged = true;
        			this.modified = true;
        			this.onAvatarFileReady(filename);
        			
        		} else if (type.equals("fail")) {
        			Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        		}
        	} else {
        		Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        	}
        	break;
        }
    }
 	
    // 编辑完头像
    private void onAvatarFileReady(String filename) {
		// Starts the upload first, then builds the local preview while it runs; the resulting URL
		// arrives as UPLOAD_AVATAR_RET.
		this.avatarFile = new File(filename);
        this.progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.dialog_waiting), true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // 上传头像
        this.accountModel.uploadAvatar(this.avatarFile.getAbsolutePath());
		
		// 释放之前的
		if(this.avatarBitmap != null && !this.avatarBitmap.isRecycled()) {
			this.avatarBitmap.recycle();
			this.avatarBitmap = null;
		}
		
		if (this.avatarFile != null) {
			this.avatarBitmap = decodeAvatar(this.avatarFile);
			this.avatarView.setAvatarImg(this.avatarBitmap);
		}
		
		// 清空头像图片
		if (this.avatarBitmap == null || this.avatarBitmap.isRecycled())
			this.avatarView.getImgView().setImageBitmap(null);

    }
    
	// 选择完编辑后的图片，对图片进行圆角处理
	private Bitmap decodeAvatar(File avatar) {
		// Decodes in two passes: the first reads only the image bounds to choose a power-of-two
		// sample size, and the second decodes at that size before the corners are rounded.
		Bitmap bmp = null;
		Bitmap cornered = null;
		try {
			int scale = 1;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(avatar);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			// The 46dp target is rounded down to an even pixel count, e.g. 115px becomes 114px and
			// 138px stays 138px.
			int targetSize = DeviceConfig.dpToPx(46) / 2 * 2;

			int w = o.outWidth;
			int h = o.outHeight;
			// The sample size doubles while both sides still reach the target; for 1080x1080 and a
			// 138px target, 1080, 540 and 270 each halve, stopping at 135 with a scale of 8.
			while(w >= targetSize && h >= targetSize) {
				w /= 2;
				h /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(avatar);
			bmp = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
			cornered = this.applyCornerRadius(bmp, this.avatarView.getImgView().getmCornerPixel());

			// Once a rounded copy exists, the full decode is no longer needed and its memory is
			// freed.
			if (bmp != cornered && bmp != null && !bmp.isRecycled())
				bmp.recycle();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		// Null when the file cannot be opened or read; the caller then clears the image view.
		return cornered;
	}
	
	/**
	 * 圆角处理
	 */
	private Bitmap applyCornerRadius(Bitmap bitmap, int roundPx) {
	    // A radius of 0 or a null bitmap is returned untouched, so decodeAvatar never recycles the
	    // bitmap it returns.
	    if (roundPx == 0 || bitmap == null) {
	        return bitmap;
	    }

        return roundBitmap(bitmap, roundPx);
	}
    
	private Bitmap roundBitmap(Bitmap bmp, int roundPx) {
		// 圆角
    	Bitmap cornered = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(cornered);
    	Paint paint = new Paint();
    	Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    	RectF rectf = new RectF(rect);
    	paint.setAntiAlias(true);
    	cv.drawARGB(0, 0, 0, 0);
    	paint.setColor(0xFF424242);
    	cv.drawRoundRect(rectf, roundPx, roundPx, paint);
    	// SRC_IN keeps the source pixels only where the mask is opaque, which cuts the corners off
    	// the avatar.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	cv.drawBitmap(bmp, rect, rect, paint);

	    return cornered;
	}
	
    /**
     * The editor answers under PICK_FINISH with the edited file's name.
     */
    private void openAvatarEditor(String picfile) {
        Intent intent = new Intent(this, EditAvatarActivity.class);
        intent.putExtra("filename", picfile);
        this.startActivityForResult(intent, PICK_FINISH);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// refreshUserInfo rewrites the rows and the attached text watchers would set modified, so
    	// the earlier value is saved and restored around it.
    	boolean wasModified = this.modified;
    	this.refreshUserInfo();
    	this.modified = wasModified;
    	// Moves focus to the avatar row so that returning to the screen does not put focus in an
    	// edit field.
    	this.avatarLayout.requestFocus();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through confirmExit, which may ask about unsaved changes; false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	this.confirmExit();          
        }

        return false;
    }

    private void confirmExit() {
    	// With changes pending the dialog offers cancel or OK, and OK runs the normal save path,
    	// which closes the screen on success.
    	if (this.modified) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.change_confirm)
    		.setMessage(R.string.change_action_select)
    		.setNegativeButton( R.string.btn_cancel , new DialogInterface.OnClickListener(){
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.cancel();
    			}
    		}
    				)
    				.setPositiveButton(R.string.btn_ok, 
    						new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						onRightButtonClicked();
    					}
    				})
    				.setCancelable(true);

    		this.alertDialog = builder.create();
    		this.alertDialog.show();
    	} else {
			// The result code -9998 means the screen was left without saving; onBackPressed and
			// onNavUp set it too.
			this.setResult(-9998);
			this.hideKeyboard();
			this.finish();
    	}
    }
    
    final void hideKeyboard() {
        // Hides the soft keyboard through the focused view's window token; with nothing focused it
        // does nothing.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    
	final void showBirthdayPicker() {
		
		// The initial date prefers the row text over the stored birthday; if both are empty, or
		// parsing fails, the dialog opens on today.
		this.modified = true;
        Calendar calendar = Calendar.getInstance();
        String s = "";
        if (!TextUtils.isEmpty(AccountConfig.getUser().getBirthday()))
        	s = AccountConfig.getUser().getBirthday();
        
        if (!TextUtils.isEmpty(((EditText)this.birthdayLayout.findViewById(R.id.settings_item_edit)).getText().toString() )) {
        	s = ((EditText)this.birthdayLayout.findViewById(R.id.settings_item_edit)).getText().toString();
        }

        if (!TextUtils.isEmpty(s)) {
			try {
				calendar.setTime(this.birthdayFormat.parse(s));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
        
        // The chosen date comes back through uiCallback.birthdayChoose.
        CalendarDialog dialog = new CalendarDialog(this, calendar);
        
        dialog.setBirthdayChooseListener(uiCallback);
        dialog.showDialog();
		
	}
	
	@Override
    public void onBackPressed() {
		this.setResult(-9998);
    	super.onBackPressed();
    }

    @Override
    protected void onNavUp() {
		this.setResult(-9998);
    	super.onNavUp();
    }
    
    /**
     * 显示性别选择列表
     */
	final void showGenderPicker() {
		this.modified = true;
		// Index 1 is preselected when the row shows 女, otherwise index 0. gender is set to that
		// entry, so confirming without touching the list still writes it to the row.
		int selectedItem = 0;
		if("女".equals(((EditText)this.genderLayout.findViewById
				(R.id.settings_item_edit)).getText().toString()))
			selectedItem = 1;
		final String[] Gender = this.getResources().getStringArray(R.array.gender);
		gender = Gender[selectedItem];
		new AlertDialog.Builder(this)
	    .setTitle("选择您的性别")
	    .setSingleChoiceItems(Gender, selectedItem, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	        	gender = Gender[which];
	        }
	    })
	    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		if(!TextUtils.isEmpty(gender))
	    			setFieldText(genderLayout, gender);

	    	}
	    })
	   .setNegativeButton(R.string.btn_cancel, null)
	    .show();
	
	}

	final void openChangePassword() {
		
		// Without a bound phone, as tested by isAccountLinked, a toast explains that a phone is
		// required and the password screen is not opened.
		if(!isAccountLinked()) {
			this.showCommonToast(R.string.modification_requires_phone);
			return;
		}
    	Intent intent = new Intent(this, ChangePwdActivity.class);
    	this.startActivity(intent);
	}
	
	// 选择添加照片方式 ： 相册（Gallery）/拍照（Camera）
	final void showAvatarSourceDialog() {
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	// Item 0 opens the camera and item 1 the gallery; the dialog is cancelled before either
    	// starts.
    	builder.setItems(new String[]{ "拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    			if (which == 0)
    				openCamera();
    			else if (which == 1) 
    				pickImageFromGallery();
    		}
			});
    	AlertDialog dlg = builder.create();
    	dlg.show();
	}
	
	// 从相册选取
	final void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        this.startActivityForResult(galleryIntent, PICK_FROM_GALLERY);
	}
	
	// 相机
	final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent is sent only when some app can handle it; otherwise a no-camera toast
        // appears.
        if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException exp) {
                exp.printStackTrace();
                showToast("请重试...", 3000);
            }

            // When the output file cannot be created, a retry toast appears and the camera is not
            // launched.
            if (photoFile != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
            }
        } else {
            showToast("没有相机", 3000);
        }
	}
	
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// createTempFile adds a unique part between this prefix and ".jpg", so two shots in the
		// same second get different files.
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		ensureDirectory(storageDir.getAbsolutePath());
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
				);
		// Saved so the PICK_FROM_CAMERA result knows which file to hand to the editor.
		cameraFilePath = image.getAbsolutePath();
		return image;
	}
	
	private void ensureDirectory(String path) {
		try {
			File dir = new File(path);
			// mkdir creates only the last directory level and any failure is ignored; if the
			// directory is still missing, createTempFile throws and openCamera shows the retry
			// toast.
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
		}

	}
	
    private void showToast(String msg, int duration) {
        // Reuses a single Toast, so a new message replaces the current text instead of queuing
        // behind it.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, msg, duration);
            this.toast.show();
        } else {
            this.toast.setText(msg);
            this.toast.setDuration(duration);
            this.toast.show();
        }

        return;
    }
    
    /**
     * Implements the three listener types used on this screen, so all of them can set the outer
     * modified flag.
     */
    protected class UiCallBack implements View.OnClickListener, OnBirthdayChooseListener, TextWatcher {
	    @Override
	    public void onClick(View v) {
        	showAvatarSourceDialog();
        }

		@Override
		public void birthdayChoose(long year, long month, long day) {
			
			modified = true;
			// A zero year, month or day leaves the row as it was; otherwise month and day are
			// zero-padded, e.g. 1990, 3, 7 gives "1990-03-07".
			if(year != 0 && month != 0 && day != 0) {
				String s = year + "-" + (month < 10 ? "0"+month : month) + "-" + (day < 10 ? "0"+day : day);
				setFieldText(birthdayLayout, s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Date date = birthdayFormat.parse(s);
						if (date != null)
							s = birthdayFormatAlt.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Every change in the nickname or email field, including text set by code after the
			// watchers are attached, marks the profile as modified.
			modified = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
    }

}
