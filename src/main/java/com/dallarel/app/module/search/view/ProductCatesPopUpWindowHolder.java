/*
 * Shows a category list in a PopupWindow below an anchor view. setCateItems copies the categories
 * into the holder's own list, which the adapter reads and the click handler indexes by position.
 * showPopUp builds a new content view and window on every call, and a click closes the window
 * before it passes the clicked category to the callback, if one is set.
 */
package com.dallarel.app.module.search.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框旁的分类选择: 在锚点下方弹出分类列表, 选中一项即通知回调并收起
 */
public class ProductCatesPopUpWindowHolder {

	/**
	 * Final and refilled in place, so the adapter always reads the latest contents.
	 */
	private final List<FilterBarItemBean> items = new ArrayList<FilterBarItemBean>();
	private PopUpCatesFilterCallBack callBack;
	private PopupWindow popupWindow;

	public void setFilterCallBack(PopUpCatesFilterCallBack callBack) {
		this.callBack = callBack;
	}

	public void setCateItems(List<FilterBarItemBean> cateItems) {
		// A null argument leaves the list empty.
		items.clear();
		if (cateItems != null) {
			items.addAll(cateItems);
		}
	}

	public boolean isShowing() {
		// False before the first showPopUp.
		return popupWindow != null && popupWindow.isShowing();
	}

	public void showPopUp(View anchor, int yOffset) {
		// Inflated with no parent, because the popup window becomes its container.
		View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.product_cates_popup, null);
		ListView list = (ListView) content.findViewById(R.id.cate_list);
		list.setAdapter(new CateAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FilterBarItemBean bean = items.get(position);
				// Dismissed before the callback runs, so isShowing is already false inside it.
				popupWindow.dismiss();
				if (callBack != null) {
					callBack.onFilterChanged(bean);
				}
			}
		});
		// Focusable, so the window takes touches and the back key; together with a transparent
		// background and outside touch, a tap outside closes it.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor, 0, yOffset);
	}

	private class CateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_cates_popup_item, parent, false);
			}
			FilterBarItemBean bean = items.get(position);
			((TextView) convertView.findViewById(R.id.cate_title)).setText(bean.getTitle());
			ImageView icon = (ImageView) convertView.findViewById(R.id.cate_icon);
			// A resource id of 0 means no icon; the image is cleared because a recycled row may
			// still hold the previous icon.
			if (bean.getLeftImgResId() != 0) {
				icon.setImageResource(bean.getLeftImgResId());
			} else {
				icon.setImageDrawable(null);
			}
			return convertView;
		}
	}

	/**
	 * 分类弹出框里选中了一个分类
	 */
	public interface PopUpCatesFilterCallBack {
		void onFilterChanged(FilterBarItemBean bean);
	}
}
