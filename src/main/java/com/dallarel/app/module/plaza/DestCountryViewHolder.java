/*
 * Shows a list of destinations as clickable tags inside a padded TagGroup. createView builds the
 * group and must run first, because setTags, setDests and setOnTagClickListener all use it.
 * setDests wraps each DestBean in a DestTag and passes the list to setTags.
 */
package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.widget.taggroup.DestTag;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class DestCountryViewHolder {

    private TagGroup tagGroup;
    private List<ITag> tags = new ArrayList<ITag>();
    /**
     * Padding of 10dp on all four sides, converted to pixels once when the holder is created.
     */
    private int padding = DeviceConfig.dpToPx(10);

    public View createView() {
        // Built with the application context rather than an activity, so the group holds no
        // activity reference.
        tagGroup = new TagGroup(DallarelApplication.getInstance().getApplicationContext());
        tagGroup.setPadding(padding, padding, padding, padding);
        tagGroup.setTag(this);
        return tagGroup;
    }

    public void setTags(ArrayList<ITag> mTags) {
        // The one tags list is reused: it is cleared and refilled, and old tag views are removed,
        // so a repeat call replaces the tags instead of adding to them. A null argument leaves the
        // group empty.
        tags.clear();
        tagGroup.removeAllViews();
        if(mTags != null) {
            tags.addAll(mTags);
        }
        tagGroup.setTagsList(tags);
    }
    
    /**
     * @param destList DestBean 列表
     */
    public void setDests(List<DestBean> destList) {
        // A null list changes nothing, so the current tags stay. An empty list goes through
        // setTags and clears them.
        if(destList != null) {
            ArrayList<ITag> mTags = new ArrayList<ITag>();
            for(DestBean dest : destList) {
                mTags.add(new DestTag(dest));
            }
            setTags(mTags);
        }
    }


    public void setOnTagClickListener(TagGroup.OnTagClickListener tagCLickListener) {
        tagGroup.setTagClickListener(tagCLickListener);
    }
}
