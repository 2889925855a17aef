/*
 * Lays out a suggestion list of up to two sections, hot tags first and then history, each made of
 * a title row followed by one row holding a TagGroup of all that section's tags. itemTypes holds
 * the view type of every row: 0 is a title, 1 the hot tag group and 2 the history tag group. Each
 * tag setter rebuilds itemTypes and notifies the list, and getCount and getItemViewType read that
 * list. Tag clicks and the history title's clear button reach clickListener through small listener
 * objects that hold this adapter.
 */
package com.dallarel.app.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class SuggestListAdapter extends BaseAdapter {

    /**
     * One entry per row, so its size is the row count and its values index the three view types.
     */
    private List<Integer> itemTypes = new ArrayList<Integer>();

    private List<ITag> historyTags = new ArrayList<ITag>();
    private List<ITag> hotTags = new ArrayList<ITag>();

    private MyUiCallBack uiCallback = new MyUiCallBack(this);

    private Context context;
    /**
     * Package-private so the tag listeners and MyUiCallBack can call it; it may stay null, and
     * every caller checks before use.
     */
    SearchRecommandAdapterClickedListener clickListener;

    public SuggestListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(SearchRecommandAdapterClickedListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list just empties the history section; duplicate strings each become their own tag.
     */
    public void setHistoryTags(List<String> h) {
        historyTags.clear();
        if (h != null) {
            for (String string : h) {
                MyCustomTag tag = new MyCustomTag(string);
                historyTags.add(tag);
            }
        }
        refreshItemTypes();
        notifyDataSetChanged();

    }

    public void setHotTags(List<String> h) {
        hotTags.clear();
        if (h != null) {
            for (String string : h) {
                MyCustomTag tag = new MyCustomTag(string);
                hotTags.add(tag);
            }
        }
        refreshItemTypes();
        notifyDataSetChanged();
    }

    /**
     * Each setter rebuilds the rows and notifies on its own, so this refreshes the list twice.
     */
    public void setTags(List<String> history, List<String> hot) {
        setHistoryTags(history);
        setHotTags(hot);
    }

    /**
     * Example: both sections present gives [0,1,0,2]; history only gives [0,2]; neither gives an
     * empty list, so getCount returns 0.
     */
    private void refreshItemTypes() {
        itemTypes.clear();
        if (hasHotTags()) {
            itemTypes.add(0);// title
            itemTypes.add(1);// tags
        }
        if (hasHistory()) {
            itemTypes.add(0);// title
            itemTypes.add(2);// tags
        }
    }

    @Override
    public int getCount() {
        // 热门搜索标签列表＋历史搜索列表
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects; getView builds them straight from the tag lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        View view = convertView;

        switch (getItemViewType(position)) {
        case 0: {
            SubTitleHolder holder;
            if (view == null) {
                holder = new SubTitleHolder(this);
                view = LayoutInflater.from(context).inflate(
                        R.layout.include_more_sectionhead, null);
                holder.titleView = (TextView) view
                        .findViewById(R.id.txt_moresection_title);
                holder.actionView = (TextView) view
                        .findViewById(R.id.txt_moresection_action);
                view.setTag(holder);
            } else {
                holder = (SubTitleHolder) view.getTag();
            }

            holder.titleView.setText(getSectionTitle(position));
            // With hot tags present, rows 0 and 1 belong to the hot section, so a title there gets
            // no clear action; any other title is the history title.
            if (hasHotTags() && position <= 1) {
                //热门搜索的标题不显示清除按钮
                holder.actionView.setVisibility(View.GONE);
                holder.actionView.setOnClickListener(null);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
                // The shared callback acts only when the clicked view's id is
                // txt_moresection_action.
                holder.actionView.setOnClickListener(uiCallback);
            }
            break;
        }
        case 1: {
            // Tag rows ignore convertView and build a new TagGroup on every call, so they are
            // never recycled.
            TagGroup v = new TagGroup(context);
            view = v;
            v.setPadding(DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(15),
                    DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(15));
            
            v.setMaxTextLength(16);
            v.setTextSize(DeviceConfig.dpToPx(15));
            v.setTagsList(hotTags);
            v.setTagClickListener(new RecommendTagClickListener(this));
            break;
        }
        case 2: {
            TagGroup v = new TagGroup(context);
            view = v;
            v.setPadding(DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(15),
                    DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(15));
            v.setMaxTextLength(16);
            v.setTextSize(DeviceConfig.dpToPx(15));
            v.setTagsList(historyTags);
            v.setTagClickListener(new HistoryTagClickListener(this));
            break;
        }
        }

        return view;
    }

    public boolean hasHistory() {
        return this.historyTags != null && this.historyTags.size() > 0;
    }

    public boolean hasHotTags() {
        return this.hotTags != null && this.hotTags.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * With hot tags, rows 0 and 1 give 1 and later rows give 2; without them, rows 0 and 1 give 1
     * whenever any rows exist; an empty list gives -1.
     */
    public int getSectionType(int position) {
        if (hasHotTags()) {
            if (position <= 1) {
                return 1;
            }
            if (position >= 2) {
                return 2;
            }
        } else {
            if (getCount()>0 && position <= 1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * Example with both sections, rows [0,1,0,2]: position 0 gives the hot search title and
     * position 2 the history title. Without hot tags the history title sits at position 0; an
     * empty list gives "".
     */
    public String getSectionTitle(int position) {
        if (hasHotTags()) {
            if (position <= 1) {
                return "热门搜索";
            }
            if (position >= 2) {
                return "搜索历史";
            }
        } else {
            if (getCount()>0 && position <= 1) {
                return "搜索历史";
            }
        }
        return "";
    }

    /**
     * One instance is shared by every title row and reacts only to the clear history action's view
     * id.
     */
    static class MyUiCallBack implements View.OnClickListener {

		final SuggestListAdapter adapter;

		MyUiCallBack(SuggestListAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.txt_moresection_action: {
				// 点击了清除历史按钮
				if (adapter.clickListener != null) {
					adapter.clickListener.onClearHistoryClicked();
				}
				break;
			}
			default:
				break;
			}

		}

	}

    /**
     * Callbacks the host implements; tag callbacks receive the clicked tag's getTag() string.
     */
    public interface SearchRecommandAdapterClickedListener {
		public void onClearHistoryClicked();

		public void onHistoryTagClicked(String tag);

		public void onHotTagClicked(String tag);
	}

    /**
     * Stored as the view tag of inflated title rows, so recycled rows skip the findViewById
     * lookups.
     */
    static class SubTitleHolder {

		public TextView titleView; // 热门搜索和搜索历史的左标题
		public TextView actionView; // 清除历史按钮

		final SuggestListAdapter adapter;

		SubTitleHolder(SuggestListAdapter adapter) {
			super();
			this.adapter = adapter;
		}

	}
}
