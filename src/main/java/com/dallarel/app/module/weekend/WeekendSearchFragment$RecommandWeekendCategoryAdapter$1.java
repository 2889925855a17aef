package com.dallarel.app.module.weekend;

import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;

/**
 * Hides the keyboard before reporting the tag. With no callback set, a tap only hides the
 * keyboard. The tag text goes out with its filter item.
 */
class WeekendSearchFragment$RecommandWeekendCategoryAdapter$1 implements TagGroup.OnTagClickListener {

    final WeekendSearchFragment$RecommandWeekendCategoryAdapter adapter;
    final FilterBarItem item;

    @Override
    public void onTagClicked(ITag iTag, int i)
    {
        adapter.fragment.hideKeyboard();
        if (adapter.fragment.searchUiCallBack != null)
            adapter.fragment.searchUiCallBack.onTagSelected(iTag.getTag(), item);
    }

    WeekendSearchFragment$RecommandWeekendCategoryAdapter$1(WeekendSearchFragment$RecommandWeekendCategoryAdapter adapter, FilterBarItem filterbaritem)
    {
        this.adapter = adapter;
        item = filterbaritem;
    }
}
