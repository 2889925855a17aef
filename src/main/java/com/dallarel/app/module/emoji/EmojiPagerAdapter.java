/*
 * Builds one GridView per page of the emoji model, using the model's column count and an
 * EmojiOnePageAdapter for that page index. With no model there are no pages.
 */
package com.dallarel.app.module.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The pages of the emoji pad: each page is a grid of one EmojiOnePageAdapter page of the model.
 */
public class EmojiPagerAdapter extends PagerAdapter {

	private EmojiModel model;
	private Context context;

	public EmojiPagerAdapter(EmojiModel model, Context context) {
		this.model = model;
		this.context = context;
	}

	@Override
	public int getCount() {
		return model == null ? 0 : model.getPageCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView page = new GridView(context);
		page.setNumColumns(model.getColumns());
		page.setAdapter(new EmojiOnePageAdapter(position, model, context));
		container.addView(page);
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity and destroyItem removes it.
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
