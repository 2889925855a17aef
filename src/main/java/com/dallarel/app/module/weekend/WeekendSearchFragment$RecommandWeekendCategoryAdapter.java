package com.dallarel.app.module.weekend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.bean.weekend.FilterBarItem.WeekendBarSubItem;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the filter items, each as two rows: an even title row, then an odd tag row. Row i belongs
 * to item i / 2, so rows 4 and 5 both show item 2.
 */
public class WeekendSearchFragment$RecommandWeekendCategoryAdapter extends BaseAdapter
{

    final WeekendSearchFragment fragment;

    // Each filter item takes two rows: its title and its tags.
    @Override
    public int getCount()
    {
        return fragment.filterBarItems.size() * 2;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // Must stay in step with getViewTypeCount, which returns 2.
        return i % 2 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        switch (getItemViewType(i))
        {
        case 0:
            if (view == null)
                view = LayoutInflater.from(fragment.getActivity()).inflate(0x7f0300ef, null);
            ((TextView)view.findViewById(0x7f0d0364)).setText(fragment.filterBarItems.get(i / 2).getTitle());
            break;

        case 1:
            // A new tag row is built on every call, so the recycled view is not reused here.
            TagGroup tagGroup = new TagGroup(fragment.getActivity());
            view = tagGroup;
            List<ITag> list = new ArrayList<ITag>();
            FilterBarItem item = fragment.filterBarItems.get(i / 2);
            if (item != null && item.getNameList() != null && item.getNameList().size() > 0)
            {
                // Starts at 1, so the first name never becomes a tag.
                for (int j = 1; j < item.getNameList().size(); j++)
                {
                    MyCustomTag mycustomtag = new MyCustomTag(((FilterBarItem.WeekendBarSubItem)item.getNameList().get(j)).getName());
                    list.add(mycustomtag);
                }
            }

            // Each tag is a quarter of the width left after 50dp, at a 54:161 height ratio. For a
            // 1080px screen at density 3: (1080 - 150) / 4 = 232, then 232 * 54 / 161 ≈ 77px.
            int itemHeight = (int)((DeviceConfig.getCachedScreenWidth(fragment.getActivity()) - DeviceConfig.dpToPx(50)) / 4 * 54F / 161F);
            int k = DeviceConfig.dpToPx(10);
            tagGroup.setPadding(k, k, k, k);
            tagGroup.setTextSize(DeviceConfig.dpToPx(13));
            tagGroup.setHorizontalPadding(k);
            tagGroup.setmTagItemHeight(itemHeight);
            tagGroup.setMaxTextLength(16);
            tagGroup.setTagsList(list);
            // The listener holds this row's item so a click reports which filter it came from.
            tagGroup.setTagClickListener(new WeekendSearchFragment$RecommandWeekendCategoryAdapter$1(this, item));
            break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    public WeekendSearchFragment$RecommandWeekendCategoryAdapter(WeekendSearchFragment fragment)
    {
        this.fragment = fragment;
    }
}
