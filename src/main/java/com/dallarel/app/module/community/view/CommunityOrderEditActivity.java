/*
 * Edits one 晒单 post. The presenter supplies the product name and type, which fill the header, the
 * hint and the tag list. The user types text, toggles tags and picks pictures through the album
 * screen, and the publish button hands over to the presenter. The presenter wires itself in
 * through setUiCallBack and drives the view through the ICommunityOrderEditView methods;
 * loadIntent is called last in onCreate so every view it fills already exists. When the post is
 * saved, clearForm starts the upload service for the latest stored item and closes the screen with
 * RESULT_OK.
 */
package com.dallarel.app.module.community.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityPrdTag;
import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.album.view.AlbumChoosePhotoActivity;
import com.dallarel.app.module.community.presenter.CommunityOrderEditPresenter;
import com.dallarel.app.module.uploader.CommunityShareItemUploaderService;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.storage.CommunityDbManager;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 晒单编辑: 为选中的订单/商品写内容, 选标签, 加图片(最多9张), 发布时存入本地数据库并交给上传服务.
 * 新帖子的订单和商品来自选择页的extras; 已存的帖子(community_db_id)从数据库还原.
 */
public class CommunityOrderEditActivity extends TroadonMvpBaseActivity implements ICommunityOrderEditView {

	/**
	 * Request code that onActivityResult matches to recognise the album's result.
	 */
	private static final int REQUEST_PICS = 219;
	private static final int MAX_PICS = 9;

	private TextView productNameView;
	private EditText contentEdit;
	private LinearLayout picContainer;
	private TextView addPicView;
	private TagGroup tagGroup;
	private CommunityOrderEditPresenter.MyUiCallBack uiCallBack;
	private List<ITag> tags = new ArrayList<ITag>();
	/**
	 * Selected tag texts, in click order and with no duplicates. getContent joins them with
	 * commas, and setShareItem splits a stored string back into the set.
	 */
	private Set<String> selectedTags = new LinkedHashSet<String>();

	/**
	 * 打开数据库里已存的帖子(如发布失败后重新编辑), 它的订单和商品随extras带上
	 */
	public static Intent createIntent(Context context, long communityDbId) {
		Intent intent = new Intent(context, CommunityOrderEditActivity.class);
		intent.putExtra("community_db_id", communityDbId);
		// Copies the stored item's order and product into the same extras a new post carries, so
		// loadIntent reads both kinds alike. If no item is found, only the database id is set.
		CommunityShareBaseItem item = CommunityDbManager.getInstance().getSpecificItem(communityDbId, 0);
		if (item != null) {
			intent.putExtra("productId", item.getProductId());
			intent.putExtra("orderId", item.getOrderId());
			intent.putExtra("productName", item.getProductName());
			intent.putExtra("prd_type", item.getPrdType());
		}
		return intent;
	}

	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return new CommunityOrderEditPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_order_edit_layout);
		productNameView = (TextView) findViewById(R.id.community_edit_product);
		contentEdit = (EditText) findViewById(R.id.community_edit_content);
		picContainer = (LinearLayout) findViewById(R.id.community_edit_pics);
		addPicView = (TextView) findViewById(R.id.community_edit_add_pic);
		tagGroup = (TagGroup) findViewById(R.id.community_edit_tags);
		tagGroup.setmTagBackgroundResource(R.drawable.community_tag_bg);
		tagGroup.setTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClicked(ITag tag, int position) {
				// 点一次选中, 再点取消
				if (!selectedTags.remove(tag.getTag())) {
					selectedTags.add(tag.getTag());
				}
				tagGroup.getChildAt(position).setSelected(selectedTags.contains(tag.getTag()));
			}
		});
		addPicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiCallBack.showPicList();
			}
		});
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		navbar.setTitle(getString(R.string.community_edit_title));
		navbar.setRightButtonText(R.string.community_edit_publish);
		navbar.setRightButtonVisible(true);
		((CommunityOrderEditPresenter) presenter).loadIntent(getIntent());
	}

	@Override
	protected void onRightButtonClicked() {
		// uiCallBack is set by the presenter, and the publish button relies on that having
		// happened before it is tapped.
		uiCallBack.saveItem();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled album, or a result without the list, leaves the current pictures untouched.
		if (requestCode == REQUEST_PICS && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<PicObj> pics = (ArrayList<PicObj>) data.getSerializableExtra("result_data_list");
			if (pics != null) {
				uiCallBack.updatePicList(pics);
			}
		}
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	/** 标题栏显示商品类型(有时) */
	@Override
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			navbar.setTitle(getString(R.string.community_edit_title) + " · " + title);
		}
	}

	/** 晒单的文字 */
	@Override
	public String getShareText() {
		// The text is trimmed, so text of only spaces counts as empty in isInputValid.
		return contentEdit.getText().toString().trim();
	}

	/** 晒的商品名 */
	@Override
	public void setContent(String content) {
		productNameView.setText(content);
	}

	/** 选中的标签, 以逗号分隔 */
	@Override
	public String getContent() {
		return TextUtils.join(",", selectedTags);
	}

	@Override
	public void setUiCallBack(CommunityOrderEditPresenter.MyUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	@Override
	public void setShareItem(CommunityShareBaseItem shareItem) {
		if (shareItem == null) {
			return;
		}
		setContent(shareItem.getProductName());
		setTitle(shareItem.getPrdType());
		contentEdit.setText(shareItem.getContent());
		// The tags are cleared before the stored ones are split in, and setPrdTag runs afterwards,
		// so the rebuilt tag views show exactly the stored selection.
		selectedTags.clear();
		if (!TextUtils.isEmpty(shareItem.getTags())) {
			for (String tag : shareItem.getTags().split(",")) {
				selectedTags.add(tag);
			}
		}
		setPrdTag(CommunityPrdTag.getPrdTag(shareItem.getPrdType()));
	}

	@Override
	public void setPrdTag(CommunityPrdTag prdTag) {
		contentEdit.setHint(prdTag.getBgText());
		addPicView.setText(prdTag.getImgBgText());
		tags = prdTag.getAllTagsList();
		tagGroup.setTagsList(tags);
		// Relies on the group's child i showing tags.get(i).
		for (int i = 0; i < tags.size(); i++) {
			tagGroup.getChildAt(i).setSelected(selectedTags.contains(tags.get(i).getTag()));
		}
	}

	/** 打开相册, 已选的图片带过去 */
	@Override
	public void setPicList(ArrayList<PicObj> picList) {
		Intent intent = new Intent(this, AlbumChoosePhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(AlbumChoosePhotoActivity.CHOOSED_PICS, picList);
		bundle.putInt("arg_max", MAX_PICS);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_PICS);
	}

	@Override
	public void appendPics(List<PicObj> pics) {
		// Rebuilds every thumbnail from the given list each time, as 64dp squares with a 6dp gap,
		// so the list must hold all the pictures, not only new ones.
		picContainer.removeAllViews();
		int size = DeviceConfig.dpToPx(64);
		for (PicObj pic : pics) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = DeviceConfig.dpToPx(6);
			image.setLayoutParams(lp);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.displayImage(pic.getLocalPicUrlStrPath(), image);
			picContainer.addView(image);
		}
	}

	@Override
	public boolean isInputValid() {
		if (TextUtils.isEmpty(getShareText())) {
			showCommonToast(R.string.community_edit_empty);
			return false;
		}
		return true;
	}

	/** 帖子已存入数据库: 交给上传服务发布, 回到上一页 */
	@Override
	public void clearForm() {
		contentEdit.setText("");
		selectedTags.clear();
		Intent intent = new Intent(this, CommunityShareItemUploaderService.class);
		// The id of the last stored item is handed to the upload service; this relies on the post
		// just saved being that last item.
		intent.putExtra("upload_db_id", CommunityDbManager.getInstance().getLastItem());
		intent.putExtra("upload_type", 0);
		startService(intent);
		setResult(RESULT_OK);
		finish();
	}
}
