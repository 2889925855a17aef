/*
 * A screen for writing a new product review for an order, or editing an existing one, with a text
 * body, a one-to-five star score and a row of up to five picture tiles. onCreate reads the order,
 * product and type extras. It then either asks AddCommentModel for the existing comment, whose
 * answer arrives as result 18005, or restores a draft kept in per-order SharedPreferences. The
 * send button validates the text and calls addComment or updateComment. Model results come back
 * through onHandleData and onHandleErrMsg keyed 18001 to 18005, and they chain picture work
 * through CommentUploadPicManager, whose progress broadcasts reach UploadCommentPicReceiver. The
 * picture row keeps its add button as the last child, and the statusTexts, progressViews,
 * failViews and imagePaths lists hold one entry per local picture in the same order.
 */
package com.dallarel.app.module.product;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.app.R;
import com.dallarel.app.bean.CommentPic;
import com.dallarel.app.bean.product.ProductPic;
import com.dallarel.app.model.comment.AddCommentModel;
import com.dallarel.app.module.localdeal.GalleryImagesActivity;
import com.dallarel.app.proxy.UploadFileProxyId;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.CommentUploadPicDbAdapter;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.StarsLinearLayout;
import com.dallarel.widget.StarsLinearLayout.OnStarTouchListener;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCommentActivity extends AndroidDallarelActivity {
	
	/**
	 * Intent extra keys are prefixed with the class name. Missing ids read as 0, and a missing
	 * type reads as 0, which is TYPE_NEW_ORDER_COMMENT.
	 */
	public static final String EXTRA_PRODUCT_ORDER_ID = AddCommentActivity.class.getName() + "product_order_id";
	public static final String EXTRA_PRODUCT_ID =AddCommentActivity.class.getName() + "product_id";
	public static final String EXTRA_COMMENT_TYPE =  AddCommentActivity.class.getName() + "comment_type";
	
	
	/**
	 * Path of the file handed to the camera through EXTRA_OUTPUT. It is saved in
	 * onSaveInstanceState and read back in onCreate, so REQUEST_TAKE_PHOTO still finds the file if
	 * the activity is recreated while the camera is open.
	 */
	private String cameraImagePath;
	private Toast toast;
	AddCommentModel commentModel;
	boolean submitting;
	int starRate;
	/**
	 * The score sent with the comment. It starts at 5 and is overwritten by star touches, the
	 * draft or the loaded comment.
	 */
	int score = 5;
	/**
	 * Set when the edit load finds stored pictures and cleared when one of them fails. The 18005
	 * branch uses it to decide whether to keep the grey loading overlay.
	 */
	private boolean uploading = false;
	/**
	 * Edit mode only: the origin URLs of server pictures the user removed. Each is passed to
	 * addCommentAttachment, and one entry is dropped per 18003 result.
	 */
	private List<String> pendingUrls;
	/**
	 * Local paths still waiting to upload. Each 18002 result removes the head entry, and an empty
	 * list means the pictures are done.
	 */
	private List<String> uploadPaths;
	private long orderId;
	private long productId;
	private SharedPreferences draftPrefs;
	int commentType;
	/**
	 * The status, progress and fail views from each local tile, stored in the same order as
	 * imagePaths. The same index therefore refers to the same picture in all four lists.
	 */
	ArrayList<TextView> statusTexts = new ArrayList<TextView>();
	private ArrayList<View> progressViews =  new ArrayList<View>();
	private ArrayList<String> imagePaths =  new ArrayList<String>();
	UploadCommentPicReceiver uploadReceiver;
	ArrayList<View> failViews = new ArrayList<View>();
	LoadingView loadingView;
	EditText contentEdit ;
	StarsLinearLayout starsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			cameraImagePath = savedInstanceState.getString("camera_image_path");
		
		setContentView(R.layout.act_add_comment3);
		
		navbar = (TRoadonNavBar) findViewById(R.id.my_navbar);
		navbar.getLeftButton().setIcon(null, null);
		navbar.getLeftButton().setText("取消");
		navbar.getLeftButton().setTextColor(ColorUtil.getColor2(R.color.page_text_link) ,ColorUtil.getColor2(R.color.page_text_link));
		navbar.getRightButton().setText("发送");
		navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.page_text_link) ,ColorUtil.getColor2(R.color.page_text_link));
		
		navbar.setRightButtonVisible(true);
		
		orderId = getIntent().getLongExtra(EXTRA_PRODUCT_ORDER_ID, 0);
		productId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, 0);
		commentType = getIntent().getIntExtra(EXTRA_COMMENT_TYPE, 0);
		commentModel = new AddCommentModel(reqHandler);
		// The preference file name includes the order id, so each order keeps its own draft under
		// the keys text, score and image0 to image4.
		draftPrefs = getSharedPreferences("comment_draft" + orderId, 0);
		
		
		// Must run before the edit load or restoreDraft, because both use starsView, contentEdit
		// and loadingView.
		initViews();
		
		// edit
		if (commentType == AddCommentActivity.TYPE_ORDER_REVIEW_EDIT) {
			// The edit path fetches the stored comment. loadCommentData runs when result 18005
			// arrives, and the overlay stays up until then.
			commentModel.loadCommentByOrder(orderId, productId);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.loading();
		} else if (commentType == AddCommentActivity.TYPE_NEW_ORDER_COMMENT) {
			UmengUtil.trackEvent(this, "ProductCommentClicked");
			// Only new comments get a draft restored. Edits show the server copy instead.
			restoreDraft();
		}
		
		delayedInit();
	}
	

	/**
	 * Registers at most one receiver per activity, so repeated upload starts don't stack
	 * receivers. onDestroy unregisters it.
	 */
	private void registerUploadReceiver() {
		if (uploadReceiver != null)
			return;
		uploadReceiver = new UploadCommentPicReceiver(this);
        // 注册广播接收
        IntentFilter filter = new IntentFilter();                
        // This action must match the one the upload manager broadcasts, or no progress updates
        // arrive.
        filter.addAction("upload_comment_pic");
        registerReceiver(uploadReceiver, filter);
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// The cast assumes every id delivered to this activity is an UploadFileProxyId.
		UploadFileProxyId uid = (UploadFileProxyId) id;
		onUploadResult(uid);
	}
	
	/**
	 * Acts as a small state machine. 18001 uploads every picture in the row. 18002 counts down
	 * uploadPaths. 18003 counts down pendingUrls. 18004 runs pendingUrls, then local pictures, and
	 * only then finishes. 18005 fills the screen from a loaded comment.
	 */
	public void onUploadResult(UploadFileProxyId id) {
		switch (id.getValue()) {
		case 18001:
			setResult(RESULT_OK);
			// collectUploadPaths rebuilds uploadPaths, which is the same list that later 18002
			// results count down.
			if (collectUploadPaths().size() == 0) {
				onSubmitFinished(true);
				loadingView.ok();
			}
			else {
				showToast("正在上传图片...", 500);
				// 上传图片
				startUploadPics();
			}
			break;
		case 18002:
			// The head is removed whichever picture finished, because completion is judged only by
			// count. For example, three pictures need three 18002 results before the list is empty
			// and the screen finishes.
			uploadPaths.remove(0); // 移除图片
			if (uploadPaths.size() == 0) { // 上传图片全部完成
				onSubmitFinished(true);
				loadingView.ok();
			}
			break;
		case 18003:
			// When the last removed URL has been answered, local pictures are uploaded. The screen
			// finishes right away only if there are none.
			pendingUrls.remove(0); // 移除图片
			if (pendingUrls.size() == 0) { // 完成上传url
				// 上传图片
				if (!uploadPendingPics()) {
					onSubmitFinished(true);
					loadingView.ok();
				}
			}
			break;
		case 18004:
			// 上传附件
			if (uploadPendingUrls())
				showToast("正在更新图片...", 500);
			else if (uploadPendingPics()) // 上传图片
				showToast("正在更新图片...", 500);
			else {// 全部完成，提示完成
				onSubmitFinished(true);
				loadingView.ok();
			}
			break;
		case 18005:
			// 加载评论数据
			loadCommentData();
			// While stored pictures are still uploading, the overlay stays in its loading state
			// instead of being dismissed.
			if (uploading)  {
				loadingView.loading();
				loadingView.setBackground(getResources().getColor(R.color.gray_div));
			} else {
				loadingView.ok();
			}
			break;
		default:
			break;
		}
		// The base class also receives every result after the local handling.
		super.onHandleData(id.getValue());
	}
	
	@Override
	protected String getModuleName(){
		return getResources().getString(R.string.module_name_add_comment);
	}
	
	@Override
	public void onHandleErrMsg(int Id, int err, String errMsg) {
		// Any failure on the submit chain (18001 to 18004) ends the submission and dismisses the
		// overlay, so the user can press send again. A load failure shows the overlay's error
		// state instead.
		switch (Id) {
		case 18001:
		case 18002:
		case 18003:
		case 18004:
			onSubmitFinished(false);
			loadingView.ok();
			break;
		case 18005:
			loadingView.error();
			break;
		default:
			super.onHandleErrMsg(Id, err, errMsg);
			break;
		}
	}
	
	private void initViews() {
		
		View btnAdd = findViewById(R.id.btn_add_comment_pic);
		// The add button is sized like a picture tile, so the row lines up.
		btnAdd.getLayoutParams().width = getImageSize();
		btnAdd.getLayoutParams().height = getImageSize();
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				showPhotoChooser();
			}});
		ImageView img = (ImageView) btnAdd.findViewById(R.id.iv_product_thumbnail);
		img.setImageResource(R.drawable.ic_product_addimage);
		img.setScaleType(ScaleType.CENTER);
		contentEdit = (EditText) findViewById(R.id.et_add_comment_content);
		final TextView tvTextReminder = (TextView) findViewById(R.id.tv_add_comment_length);
		// The reminder starts with a minimum of 10 characters, the same minimum submitComment
		// enforces.
		tvTextReminder.setText(String.format(getResources().getString(R.string.add_comment_text_reminder), 10));
		findViewById(R.id.root).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit writes the draft text synchronously, so the draft survives even if
				// the screen is killed before sending.
				saveDraftText(s.toString());
				// Three states: empty shows the minimum hint, 1 to 9 characters shows a too-short
				// hint in the hint color, and 10 or more shows praise in red.
				if (s.length() == 0) {
					tvTextReminder.setText(String.format(getResources().getString(R.string.add_comment_text_reminder), 10));
					tvTextReminder.setTextColor(getResources().getColor(R.color.hint_text_color));
				} else if (s.length() < 10) {
					tvTextReminder.setText(getResources().getString(R.string.add_comment_too_short));
					tvTextReminder.setTextColor(getResources().getColor(R.color.hint_text_color));
				} else {
					tvTextReminder.setText("很好");
					tvTextReminder.setTextColor(getResources().getColor(R.color.font_red));
				}
			}
			
		});
		starsView = (StarsLinearLayout) findViewById(R.id.ll_stars);			
		starsView.setOnStarTouchListener(new OnStarTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// The rate is truncated to an int, then saved to the draft, kept in score and
				// shown as text.
				int numStars = (int) starsView.getRate();
				saveDraftScore(numStars);
				score = numStars; // 暂存评分
				showScoreText(numStars);
				return true;
			}
			
		} );
		
		loadingView = (LoadingView) findViewById(R.id.my_loading_view);
	}
	
	/**
	 * Draft writes do nothing when draftPrefs is null. commit writes synchronously on the calling
	 * thread.
	 */
	private void saveDraftText(String text) {
		if (draftPrefs != null) {
			Editor editor = draftPrefs.edit();
			editor.putString("text", text);
			editor.commit();
		}
	}
	
	private void saveDraftScore(int score) {
		if (draftPrefs != null) {
			Editor editor = draftPrefs.edit();
			editor.putInt("score", score);
			editor.commit();
		}
	}
	
	/**
	 * The index is the picture's position in the row, so key image0 is the first tile.
	 */
	private void saveDraftImage(int index, String url) {
		if (draftPrefs != null) {
			Editor editor = draftPrefs.edit();
			editor.putString("image" + index, url);
			editor.commit();
		}
	}

	private void removeDraftImage(int index) {
		if (draftPrefs != null) {
			Editor editor = draftPrefs.edit();
			editor.remove("image" + index);
			editor.commit();
		}
	}

	
	private void restoreDraft() {
		// 恢复草稿
		if (draftPrefs != null) {
			// With no saved score, the default is 5, which matches the initial value of score.
			score = draftPrefs.getInt("score", 5);
			starsView.setRate(score);
			String text = draftPrefs.getString("text", "");
			if (text.length() != 0)
				contentEdit.setText(text);
			Bitmap bm;
			// Keys are read from image0 upward and reading stops at the first missing or empty
			// key. If only image0 and image2 exist, only image0 is restored.
			for (int i = 0; i < 5; ++i) {
				String imagePath = draftPrefs.getString("image" + i, "");
				if (imagePath.length() == 0)
					break;
				// addImageView saves the draft key again at the same row position as the picture
				// is re-added.
				bm = decodeSampledBitmap(imagePath, getImageSize());
				addImage(bm, imagePath);
			}
		}
	}
	
	/**
	 * Shows the loaded score and text. It then adds the local pictures recorded in
	 * CommentUploadPicDbAdapter for this product and order, with their recorded upload state, and
	 * finally appends the server pictures as non-local tiles.
	 */
	private void loadCommentData() {
		starRate = (int) commentModel.getComment().getStarRate();
		starsView.setRate(starRate);
		score = starRate; 
		showScoreText(starRate);
		contentEdit.setText(commentModel.getComment().getContent());
		
		CommentUploadPicDbAdapter picAdapter = new CommentUploadPicDbAdapter(ApplicationUtil.getContext());
		List<CommentPic> pics = picAdapter.queryPics(productId, orderId);
		if (commentModel.getComment().getPicList() != null || pics.size() != 0) {
			Bitmap bm ;
			for (CommentPic pic : pics) {
				// An empty stored path ends the whole method here. Later pictures, receiver
				// registration and server pictures are then not shown.
				if (pic.getPath().length() == 0) {
					return;
				}
				bm = decodeSampledBitmap(pic.getPath(), getImageSize());
				addImage(bm, pic.getPath());
			}

			// Registered so that broadcasts for uploads still running update these tiles.
			registerUploadReceiver();
	        
			// Every tile is reset first, then only tiles with a recorded status 1 or 2 get an
			// uploading or failed look.
			for (TextView statusText : statusTexts) {
				statusText.setText("");
			}
			for (View view : progressViews) {
				view.setVisibility(View.GONE);
			}
			for (View view : failViews) {
				view.setVisibility(View.GONE);
			}
			if (pics.size() > 0) 
				uploading = true;
			
			int index;
			for (CommentPic pic : pics) {
				// The position in imagePaths is also the position in the three view lists. Unknown
				// paths are skipped.
				index = indexOfPath(pic.getPath());
				if (index < 0 || index >= statusTexts.size()) {
					continue;
				}
				if (pic.getStatus() == 1) {
					statusTexts.get(index).setText("上传中");
					progressViews.get(index).setVisibility(View.VISIBLE);
					failViews.get(index).setVisibility(View.GONE);
				} else if (pic.getStatus() == 2) {
					statusTexts.get(index).setText("");
					progressViews.get(index).setVisibility(View.VISIBLE);
					failViews.get(index).setVisibility(View.VISIBLE);
					this.setPicRetryListener(pic.getPath(), pic.getOrderId(), pic.getProductId(), failViews.get(index));
					// A failed stored picture dismisses the overlay and clears uploading, so
					// result 18005 won't put the loading state back.
					loadingView.ok();
					uploading = false;
				}
			}
			
			if (commentModel.getComment().getPicList() != null)
				for (final ProductPic pic : commentModel.getComment().getPicList()) {
					// The list-size thumbnail URL is loaded into the new tile. The tile's path
					// holds the original-size URL and its originPath the raw picUrl, which
					// removeImageAt queues in pendingUrls.
					ImageLoader.displayImage(ApiConfig.getProductListPic(pic.getPicDomain(), pic.getPicUrl()), 
							addImageView(null, ApiConfig.getOriginalPicUrl(pic.getPicDomain(), pic.getPicUrl()), pic.getPicUrl(), false));
				}
		}
	}
	
	private void delayedInit() {
		Handler handler = new Handler(); 
		Runnable runnable = new Runnable(){ 

		    @Override
		    public void run() { 
		    } 
		}; 
		handler.postDelayed(runnable, 300);
	}
	
	private void hideKeyboard() {
		// The keyboard is hidden using the content field's window token, whichever view is
		// focused.
		EditText et = (EditText) findViewById(R.id.et_add_comment_content);
		InputMethodManager imm = (InputMethodManager)
				  getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	private void showScoreText(int score) {
		TextView tvScore = (TextView) findViewById(R.id.tv_add_comment_score);
		tvScore.setTextColor(getResources().getColor(R.color.font_white));
		// Scores 1 to 5 map to their label strings. Any other value leaves the previous label as
		// it is.
		switch (score) {
		case 1:
			tvScore.setText(R.string.score_one);
			break;
		case 2:
			tvScore.setText(R.string.score_two);
			break;
		case 3:
			tvScore.setText(R.string.score_three);
			break;
		case 4:
			tvScore.setText(R.string.score_four);
			break;
		case 5:
			tvScore.setText(R.string.score_five);
			break;
		default:
			break;
		}
	}
	
	private void markSubmitting() {
		// While this is set, submitComment only shows a wait message. onSubmitFinished clears it
		// on both success and failure.
		submitting = true;
		showToast("正在提交您的评价...", 500);
	}
	
	private void onSubmitFinished(boolean success) {
		submitting = false;
		if (success) {
			showToast("评价成功~", 500);
			// On success the screen closes 500 ms later so the toast can be seen. On failure it
			// stays open with the input kept.
			delayedFinish();
		} else {
			showToast("暂时无法提交您的评价，请稍后重试...", 500);
		}
	}
	
	final void showToast(String text,int duration) {
		// One Toast is reused, so a new message replaces the one showing instead of queuing behind
		// it.
		if(toast == null)
		{
			toast = Toast.makeText(this, text, duration);
			toast.show();
		}
		else
		{
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
		}
	}
	
	private void delayedFinish() {
		
		Handler handler = new Handler(); 
		Runnable runnable = new Runnable(){ 

		    @Override
		    public void run() {
		    	finish();
		    } 
		}; 
		handler.postDelayed(runnable, 500);
	}
	
	private void submitComment() {
		if (submitting) {
			showToast("正在提交评价，请稍后...", 500);
		}
		else {
			String content = getContentText();
			int score = getScore();
			// Checks run in order: empty, under 10 characters, over 1000. A text of exactly 10 or
			// 1000 characters is accepted.
			if (TextUtils.isEmpty(content)) {
				showToast("评价内容不能为空", 1000);
			} else if (content.length() < 10) {
				showToast("评论内容不能少于10字", 1000);
			} else if (content.length() > 1000) {
				showToast("评论内容不能超过1000字", 1000);
			} else {
				hideKeyboard();
				// New comments are added against the product and order. Other types update the
				// comment returned by getCommentId.
				if (commentType == TYPE_NEW_ORDER_COMMENT)
					commentModel.addComment(productId, score, content, orderId);
				else
					commentModel.updateComment(commentModel.getCommentId(), score, content);
				// The grey loading overlay covers the form until the model answers through
				// onHandleData or onHandleErrMsg.
				loadingView.loading();
				loadingView.setBackground(getResources().getColor(R.color.gray_div));
				markSubmitting();
			}
		}
	}
	
	private void startUploadPics() {
		// Every tile is marked uploading before the upload starts. Each picture then changes on
		// its own as broadcasts arrive.
		for (TextView statusText : statusTexts) {
			statusText.setText("上传中");
		}
		for (View view : progressViews) {
			view.setVisibility(View.VISIBLE);
		}
		for (View view : failViews) {
			view.setVisibility(View.GONE);
		}
		registerUploadReceiver();
		// collectUploadPaths replaces uploadPaths here, so 18002 results count down exactly the
		// list that was handed to the manager.
		CommentUploadPicManager.INSTANCE.uploadPic(collectUploadPaths(), orderId, productId, commentModel.getCommentId());
	}
	
	private void removeImageByUrl(String url) {
		// The returned index is the path's position before removal. The same position is removed
		// from the three view lists so they stay aligned.
		int index = removeWaitingPath(url);
		if (index >= 0 && index < statusTexts.size()) {
			statusTexts.get(index).setText("");
			statusTexts.remove(index);
			progressViews.get(index).setVisibility(View.GONE);
			progressViews.remove(index);
			failViews.get(index).setVisibility(View.GONE);
			failViews.remove(index);
			if (commentType == TYPE_ORDER_REVIEW_EDIT)
				uploadPaths.remove(index);
		}
	}
	
	/**
	 * Returns the position of the first matching path and removes it, or -1 if there is none.
	 */
	private synchronized int removeWaitingPath(String url) {
		for (int i = 0; i < imagePaths.size(); ++i) {
			if (imagePaths.get(i).equals(url)) {
				imagePaths.remove(i);
				return i;
			}
		}
		return -1;
	}
	
	private synchronized int indexOfPath(String path) {
		String url;
		for (int i = 0; i < imagePaths.size(); ++i) {
			url = imagePaths.get(i);
			if (url.equals(path)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Edit mode only. It returns true when at least one attachment request went out, which tells
	 * the caller to wait for 18003 results.
	 */
	private boolean uploadPendingUrls() {
		if (commentType == TYPE_NEW_ORDER_COMMENT)
			return false;
		if (pendingUrls == null || pendingUrls.size() == 0)
			return false;
		for (String url : pendingUrls) {
			commentModel.addCommentAttachment(url, commentModel.getCommentId());
		}
		return true;
	}
	
	/**
	 * Edit mode only. It returns true when local pictures were handed to the manager, so
	 * completion then comes from 18002 results.
	 */
	private boolean uploadPendingPics() {
		if (commentType == TYPE_NEW_ORDER_COMMENT)
			return false;
		if (uploadPaths == null || uploadPaths.size() == 0)
			return false;
		for (TextView statusText : statusTexts) {
			statusText.setText("上传中");
		}
		for (View view : progressViews) {
			view.setVisibility(View.VISIBLE);
		}
		for (View view : failViews) {
			view.setVisibility(View.GONE);
		}
		registerUploadReceiver();
		CommentUploadPicManager.INSTANCE.uploadPic(uploadPaths, orderId, productId, commentModel.getCommentId());
		return true;
	}
	
	final void showPhotoChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] selections = new String[2];
		selections[0] = "拍照";
		selections[1] = "从相册选取";
		builder.setItems(selections, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice 0 opens the camera and choice 1 the picture picker. Any other value does
				// nothing.
				switch (which) {
				case 0: // take photo
					takePhoto();
					break;
				case 1:  // pick from gallery
					pickFromGallery();
					break;
				default:;
				};
			}});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICTURE_ALBUM);
	}
	
	/**
	 * The request codes are matched in onActivityResult. The type constants are compared with the
	 * EXTRA_COMMENT_TYPE value.
	 */
	final static int REQUEST_TAKE_PHOTO = 102;
	final static int REQUEST_PICTURE_ALBUM = 100;
	final static int REQUEST_IMAGE_GALLERY = 101;
	final static int TYPE_NEW_ORDER_COMMENT = 0;
	final static int TYPE_ORDER_REVIEW_EDIT = 1;
	
	final void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // Ensure that there's a camera activity to handle the intent
	    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	        // Create the File where the photo should go
	        File photoFile = null;
	        try {
	            photoFile = createImageFile();
	        } catch (IOException ex) {
	            // Error occurred while creating the File
	        	showToast("请重试...", 3000);
	        }
	        // Continue only if the File was successfully created
	        if (photoFile != null) {
	            // The camera writes the full-size image into this file, so onActivityResult reads
	            // it from cameraImagePath rather than from the returned intent.
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	                    Uri.fromFile(photoFile));

	            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
	        }
	    } else {
	    	showToast("没有相机", 3000);
	    }
	}

	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);
	    ensureDirectory(storageDir.getAbsolutePath());
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // The path is recorded before the camera starts, which is what the REQUEST_TAKE_PHOTO
	    // result depends on.
	    cameraImagePath = image.getAbsolutePath();
	    return image;
	}
	
	private void ensureDirectory(String dir) {
		String dirPath = dir;
		File dirFile;
		try {
			dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				@SuppressWarnings("unused")
				boolean created = dirFile.mkdir();
			}
		} catch (Exception e) {
			
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Bitmap bm=null;
		String path ;
		int width = getImageSize();
		switch (requestCode) {
		case REQUEST_PICTURE_ALBUM:
			if(resultCode==RESULT_OK){
				Uri uri=data.getData();
				// The picked content URI is turned into a file path by reading the MediaStore DATA
				// column from the first row of the query.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				 Cursor c = getContentResolver().query(uri, filePathColumn, null, null, null);
				 if(c==null)
					 break;
				 c.moveToFirst();
				 int columnIndex = c.getColumnIndex(filePathColumn[0]);
				 path=c.getString(columnIndex);
				 c.close();
				bm = decodeSampledBitmap(path, width);
				addImage(bm, path);
			}
			break;
		case REQUEST_TAKE_PHOTO:
			if(resultCode==RESULT_OK) {
				bm = decodeSampledBitmap(cameraImagePath, width);
				addImage(bm, cameraImagePath);
			}
			break;
		case REQUEST_IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				// The gallery screen reports the position of the deleted picture. If the extra is
				// missing, it defaults to 0.
				int delIndex = data.getIntExtra("position", 0);
				removeImageAt(delIndex);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The index is a row position that counts server pictures too. The tile's tag is read before
	 * the view is removed.
	 */
	private void removeImageAt(int index) {
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_comment_pic_root);
		View item = root.getChildAt(index);
		String url = ((UrlTag) item.getTag()).originPath;
		String localPath = ((UrlTag) item.getTag()).path;
		// 如果是修改点评，记录待处理的url
		if (commentType == TYPE_ORDER_REVIEW_EDIT) {
			if (pendingUrls == null)
				pendingUrls = new ArrayList<String>();
			boolean noSuchUrl = true;
			// 检测待上传的图片
			if (uploadPaths != null) {
				for (String path : uploadPaths) {
					if (path.equals(localPath)) {
						uploadPaths.remove(localPath);
						noSuchUrl = false;
						break;
					}
				}
			}
			if (noSuchUrl)
				pendingUrls.add(url);
		}

		root.removeViewAt(index);
		
		// The parallel status, progress, fail and path lists only hold local pictures, so the
		// removed child's position is counted among local pictures only.
		int localIndex = 0;
		// Example: in a row [server, local A, local B], removing B at position 2 finds one local
		// tile before it. B's entries are therefore at index 1 of the parallel lists.
		for (int i = 0; i < index; ++i) {
			if (((UrlTag) root.getChildAt(i).getTag()).isBitmap)
				++localIndex;
		}
		if (((UrlTag) item.getTag()).isBitmap && localIndex < statusTexts.size()) {
			statusTexts.remove(localIndex);
			failViews.remove(localIndex);
			progressViews.remove(localIndex);
			imagePaths.remove(localIndex);
		}
		this.updateImageClickListeners();
		// More than five children means five pictures plus the add button, so the button hides at
		// five pictures.
		if (root.getChildCount() > 5) {
			getAddButton(root).setVisibility(View.GONE);
		} else
			getAddButton(root).setVisibility(View.VISIBLE);
		
		// Each draft key from the removed slot onward is cleared and then refilled with the path
		// now at that slot. For pictures A, B and C with B removed, image1 becomes C's path and
		// image2 is cleared, unless the add button now at slot 2 carries a tag.
		for (int i = index; i < 5 && i < root.getChildCount(); ++i) {
			removeDraftImage(i);
			if (root.getChildAt(i).getTag() != null)
				saveDraftImage(i, ((UrlTag) root.getChildAt(i).getTag()).path);
		}
	}
	
	private void updateImageClickListeners() {
		
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_comment_pic_root);
		// The arrays leave out the last child, the add button. The listeners are rebuilt after
		// every add or remove because positions shift.
		final String[] urls = new String[root.getChildCount() - 1];
		final boolean[] urlTypes = new boolean[root.getChildCount() - 1];
		for (int index = 0; index < root.getChildCount() - 1; ++index) {
			View iv = root.getChildAt(index);
			urls[index] = ((UrlTag) iv.getTag()).path;
			urlTypes[index] = ((UrlTag) iv.getTag()).isBitmap;
		}
		
		for (int index = 0; index < root.getChildCount() - 1; ++index) {
			final int fIndex = index;
			root.getChildAt(index).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each listener captures the arrays as they were when it was built, which is
					// why they are rebuilt on every change.
					openGallery(urls, urlTypes, fIndex);
				}});
		}
	}
	
	/**
	 * Reads only the image bounds first, then doubles inSampleSize until both sides are under 4000
	 * and halving again would take a side below requireWidth. Example: for 3000x2000 with
	 * requireWidth 200, the sides halve to 375x250, giving a sample size of 8, because halving
	 * again would make 187 and 125.
	 */
	public static Bitmap decodeSampledBitmap(String path,
			int requireWidth) {
		// 先检测图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		// 计算压缩比例
		int inSampleSize =1;
		while (width >= 4000 || height >= 4000 || (width / 2 >= requireWidth && height / 2 >= requireWidth)) {
			width = width / 2;
			height = height / 2;
			inSampleSize *= 2;
		}
		
		// 加载图片
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		
		return BitmapFactory.decodeFile(path, options);
	}
	
	private void addImage(Bitmap bm, String path) {
		addImageView(bm, path, "", true);
	}
		
	/**
	 * Inserts a tile before the add button. Only local tiles (isBitmap) join the parallel lists.
	 * In edit mode, local tiles are also queued in uploadPaths, while server tiles are shown only
	 * through the returned ImageView.
	 */
	private ImageView addImageView(Bitmap bm, String path, String originPath, boolean isBitmap) {
		final int width = getImageSize();
		final int itemSpace = this.getImageSpacing();
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_comment_pic_root);
		LayoutParams params = new LayoutParams(width, width);
		params.setMargins(0, 0, itemSpace, 0);
		View item = getLayoutInflater().inflate(R.layout.list_item_product_thumbnail, null);
		item.setLayoutParams(params);
		ImageView iv = (ImageView) item.findViewById(R.id.iv_product_thumbnail);
		iv.setImageBitmap(bm);
		iv.setScaleType(ScaleType.CENTER_CROP);
		TextView statusText = (TextView) item.findViewById(R.id.iv_product_status);
		View progressView = (View) item.findViewById(R.id.pb_product_progress);
		View failView = (View) item.findViewById(R.id.iv_product_failed);
		
		UrlTag tag = new UrlTag();
		tag.isBitmap = isBitmap;
		tag.path = path;
		tag.originPath = originPath;
		item.setTag(tag);
		if (commentType == TYPE_ORDER_REVIEW_EDIT && isBitmap) {
			if (uploadPaths == null)
				uploadPaths = new ArrayList<String>();
			uploadPaths.add(path);
		}
		if (isBitmap) {
			statusTexts.add(statusText);
			progressViews.add(progressView);
			failViews.add(failView);
			imagePaths.add(path);
		}
		// Inserting at childCount - 1 keeps the add button last, which getAddButton and the loops
		// over childCount - 1 depend on.
		root.addView(item, root.getChildCount() - 1);
		
		this.updateImageClickListeners();

		View btnAddView = getAddButton(root);
		if (root.getChildCount() > 5) {
			btnAddView.setVisibility(View.GONE);
		} else 
		{
			btnAddView.setVisibility(View.VISIBLE);
			btnAddView.getLayoutParams().height = width; 
			btnAddView.getLayoutParams().width = width;
		}
		if (commentType == TYPE_NEW_ORDER_COMMENT) {
			// After insertion, the new tile's row position is childCount - 2, and that is its
			// draft key number.
			saveDraftImage(root.getChildCount() - 2, path);
		}
		return iv;
	}
	
	/**
	 * Fits five tiles and four gaps into the screen width minus the root padding. Example: width
	 * 1080, padding 30 + 30, spacing 30: (1080 - 60 - 120) / 5 = 180.
	 */
	private int getImageSize() {
		LinearLayout root = (LinearLayout) findViewById(R.id.add_comment_root);
		int width = DeviceConfig.getCachedScreenWidth(this)
				- root.getPaddingLeft() - root.getPaddingRight()
				- getImageSpacing() * 4;
		int imageSize = width / 5;
		return imageSize;
	}
	
	private int getImageSpacing() {
		LinearLayout root = (LinearLayout) findViewById(R.id.add_comment_root);
		// The spacing is the average of the left and right padding of the root.
		int pad = (root.getPaddingLeft() + root.getPaddingRight()) / 2;
		return pad;
	}
	
	// -----------------------------------------------
	// Return values
	// -----------------------------------------------
	
	private String getContentText() {
		EditText et = (EditText) findViewById(R.id.et_add_comment_content);
		return et.getText().toString(); 
	}
	
	private int getScore() {
		return score;
	}
	
	private List<String> collectUploadPaths() {
		// The list is replaced with the path of every tile, including server tiles in edit mode.
		uploadPaths = new ArrayList<String>();
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_comment_pic_root);
		for (int index = 0; index < root.getChildCount() - 1; ++index) {
			View iv = root.getChildAt(index);
			String path = ((UrlTag) iv.getTag()).path;
			uploadPaths.add(path);
		}
		return uploadPaths;
	}
	
	private View getAddButton(LinearLayout root) {
		// The add button is always the last child, because addImageView inserts before it.
		return root.getChildAt(root.getChildCount() - 1);
	}
	
	final void openGallery(String[] urls, boolean[] isBitmap, int index) {
		Intent intent = new Intent(this, GalleryImagesActivity.class);
		// The deletion result comes back as REQUEST_IMAGE_GALLERY with the deleted tile's
		// position.
		intent.putExtra("mode", 100);
		intent.putExtra("url_types", isBitmap);
		intent.putExtra("urls", urls);
		intent.putExtra("curP", index);
		
		this.startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
	}
	
	@Override
	protected void onLeftButtonClicked() {
		// Cancel returns the result code -9999 rather than RESULT_CANCELED.
		setResult(-9999);
		hideKeyboard();
		finish();
	}
	
	@Override
	protected void onRightButtonClicked() {
		submitComment();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString("camera_image_path", cameraImagePath);
    }
    
    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    if(uploadReceiver!=null)
		    unregisterReceiver(uploadReceiver);
    }
    
    @Override
    public void onBackPressed() {
    	
    	// The back key returns -9999 only when the inherited from value is "999". Otherwise the
    	// default result is kept.
    	if (from != null)
    	{
    		if(from.equals(String.valueOf(999)))
    			setResult(-9999);
    	}
    	hideKeyboard();
    	super.onBackPressed();
    }
    
    /**
     * The tag on each tile: isBitmap marks a local picture, path is the local file or
     * original-size URL, and originPath is the server picUrl (empty for local pictures).
     */
    private class UrlTag {
    	public boolean isBitmap;
		public String path, originPath;
    }

    /**
     * 收 CommentUploadPicManager 的上传进度广播, 更新这个订单和商品的图片上的状态;
     * 一张传完即按 18002 的结果处理, 传失败的可点击重试
     */
    static class UploadCommentPicReceiver extends BroadcastReceiver {
    	/**
    	 * Holds the activity directly and reads its fields, so it stays valid only until onDestroy
    	 * unregisters it.
    	 */
    	final AddCommentActivity activity;

    	UploadCommentPicReceiver(AddCommentActivity activity) {
    		this.activity = activity;
    	}

		@Override
		public void onReceive(Context context, Intent intent) {
			long orderId = intent.getLongExtra(CommentUploadPicManager.UPLOAD_PIC_ORDER_ID, 0);
			long productId = intent.getLongExtra(CommentUploadPicManager.UPLOAD_PIC_PRODUCT_ID, 0);
			String path = intent.getStringExtra(CommentUploadPicManager.UPLOAD_PIC_PATH);
			int status = intent.getIntExtra(CommentUploadPicManager.UPLOAD_PIC_STATUS, -1);
			// Broadcasts for another order or product, or without a path, are ignored.
			if (orderId != activity.orderId || productId != activity.productId || path == null) {
				return;
			}
			int index = activity.indexOfPath(path);
			if (index < 0 || index >= activity.statusTexts.size()) {
				return;
			}
			switch (status) {
			case CommentUploadPicManager.UPLOAD_PIC_UPLOADING:
				activity.statusTexts.get(index).setText("上传中");
				activity.progressViews.get(index).setVisibility(View.VISIBLE);
				activity.failViews.get(index).setVisibility(View.GONE);
				break;
			case CommentUploadPicManager.UPLOAD_PIC_FAILED:
				activity.statusTexts.get(index).setText("");
				activity.progressViews.get(index).setVisibility(View.VISIBLE);
				activity.failViews.get(index).setVisibility(View.VISIBLE);
				// A failed picture gets a retry tap on its fail icon and is reported as an 18002
				// error. That ends the submission with the failure toast.
				activity.setPicRetryListener(path, orderId, productId, activity.failViews.get(index));
				activity.uploading = false;
				activity.onHandleErrMsg(18002, status, "");
				break;
			case CommentUploadPicManager.UPLOAD_PIC_FINISHED:
				activity.statusTexts.get(index).setText("");
				activity.progressViews.get(index).setVisibility(View.GONE);
				activity.failViews.get(index).setVisibility(View.GONE);
				// Only paths still present in uploadPaths advance the count, so a finished
				// broadcast for a picture not queued in this session doesn't end the screen early.
				if (activity.uploadPaths != null && activity.uploadPaths.contains(path)) {
					activity.onUploadResult(new UploadFileProxyId(18002, path, productId, orderId));
				}
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Tapping the fail icon uploads just this one path again under the current comment id, and its
     * progress comes back through the same broadcast.
     */
    private void setPicRetryListener(final String path, final long orderId, final long productId, View failView) {
		failView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<String> retryPaths = new ArrayList<String>();
				retryPaths.add(path);
				CommentUploadPicManager.INSTANCE.uploadPic(retryPaths, orderId, productId, commentModel.getCommentId());
			}
		});
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
