/*
 * Supplies the cells of one emoji page: the model's row count is the cell count, the final cell is
 * a delete key and the others show emoji images. Clicks go back to the shared EmojiModel, which
 * inserts or deletes text in its EditText. Views are reused through EmojiHolder tags, so each
 * branch resets the image and click listener it needs.
 */
package com.dallarel.app.module.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallarel.app.R;
import com.tornerex.lib.util.device.DeviceConfig;

public class EmojiOnePageAdapter extends BaseAdapter{

	private int pageIndex;
	private Context context;
	EmojiModel model;
	
	public EmojiOnePageAdapter(int i, EmojiModel model, Context context) {
		this.pageIndex = i;
		this.model = model;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Zero without a model; otherwise the rows figure, which includes the delete cell.
		return model == null ? 0 : model.getRows();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}
	
	static class EmojiHolder {
		public ImageView icon;
		public int position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		EmojiHolder holder;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.emoji_menu_item, null);
			holder = new EmojiHolder();
			holder.icon = (ImageView)view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (EmojiHolder)view.getTag();
		}
		
		if (position == this.getCount() - 1) {	// Delete button
			ImageView icon = holder.icon;
			LayoutParams lp = icon.getLayoutParams();
			lp.height = DeviceConfig.getMenuItemSize();
			lp.width = DeviceConfig.getMenuItemSize();
			holder.icon.setImageResource(R.drawable.keyboard_del);
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					model.deleteChar();
				}
			});
		} else {	// Emoji icon
			// Equals pageIndex * (count - 1) + position, since each page holds count - 1 emojis.
			// With count 21, page 1 position 0 maps to emoji 20, right after page 0's last emoji
			// 19.
			final int emojiIndex = pageIndex * getCount() + position - pageIndex;

			// Positions past the last emoji on the final page stay empty and unclickable.
			if (emojiIndex >= model.getEmojiCount()) {	// blank filler
				holder.icon.setImageDrawable(null);
				view.setOnClickListener(null);
				return view;
			}
			
			// The name doubles as the image file name for the model's loader; a null drawable
			// leaves the cell blank.
			Drawable drawable = model.getDrawable(model.getNames()[emojiIndex]);
			
			if (drawable != null) {
				drawable.setBounds(0, 0, DeviceConfig.getMenuItemSize(), DeviceConfig.getMenuItemSize());
			}

			ImageView icon = holder.icon;
			LayoutParams lp = icon.getLayoutParams();
			lp.height = DeviceConfig.getMenuItemSize();
			lp.width = DeviceConfig.getMenuItemSize();
			holder.icon.setImageDrawable(drawable);
			holder.position = pageIndex * getCount() + position;
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					model.insertEmoji(emojiIndex);

				}
			});
		}
		
		return view;
	}

}
