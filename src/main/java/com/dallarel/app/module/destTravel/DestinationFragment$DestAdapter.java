package com.dallarel.app.module.destTravel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.response.DestinationResponse.DestBlock;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout from the top: an optional often-visited text row (type 0), an optional nearby text
 * row (type 1), then picture rows of two cells each (type 2). flatDests and titles are parallel
 * lists with one entry per cell.
 */
public class DestinationFragment$DestAdapter extends AdapterRefreshAndMore {
    private boolean hasMore = false;
    final DestinationFragment owner;
    
    private List<DestBlock> blocks = new ArrayList<DestBlock>();
    private List<DestBean> topDests = new ArrayList<DestBean>();
    private List<DestBean> bottomDests = new ArrayList<DestBean>();
    
    private List<DestBean> flatDests = new ArrayList<DestBean>();
    private List<DestinationFragment$DestTitle> titles = new ArrayList<DestinationFragment$DestTitle>();
    
    private Context context;
    
    public void setData(boolean hasMore, List<DestBlock> blocks,
        List<DestBean> topDests, List<DestBean> bottomDests) {
        this.hasMore = hasMore;
        // The lists are stored by reference, not copied.
        this.blocks = blocks;
        this.topDests = topDests;
        this.bottomDests = bottomDests;
        rebuildItems();
        notifyDataSetChanged();
    }
    
    public void appendDests(List<DestBean> dests) {
        flatDests.addAll(dests);
        int count = dests.size();
        // One blank title is added per appended dest so titles stays index-aligned with flatDests.
        for (int i=0; i<count; i++) {
            titles.add(new DestinationFragment$DestTitle(owner));
        }
        notifyDataSetChanged();
    }
    
    public DestinationFragment$DestAdapter(DestinationFragment destFragment, Context context) {
        this.owner = destFragment;
        this.context = context;
    }
    
    @Override
    protected void requestRefreshData() {
    }

    @Override
    protected void requestMoreData(int pageIdx) {
    }

    @Override
    public int getCount() {
        int count = 0;
        if (topDests.size() > 0) {
            count ++;
        }
        if (bottomDests.size() > 0) {
            count += 1;
        }
        // Picture rows are counted only while blocks is non-empty, even if appendDests has added
        // cells.
        if (blocks.size() > 0) {
            int size = flatDests.size();
            // An odd cell count rounds up so the last single cell still gets a row. Example: two
            // text rows plus 5 cells gives 2 + 3 = 5 rows.
            if ((size % 2) != 0) {
                count = count + size / 2 + 1;
            } else {
                count = count + size / 2;
            }
        }
        return count;
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Types must stay in 0..2 to match getViewTypeCount. With both text rows present,
        // positions 0 and 1 are their own types and everything after is type 2.
        if (topDests.size() > 0 && bottomDests.size() > 0) {
           return position > 2 ? 2 : position;
        } else  if (topDests.size() == 0 && bottomDests.size() > 0) {
            return position == 0 ? 1 : 2;
        } else if (topDests.size() > 0 && bottomDests.size() == 0) {
            return position == 0 ? 0 : 2;
        }
        return 2;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    // Flattens the blocks into dests and titles, padding each odd-length block to an even count
    private void rebuildItems() {
        flatDests.clear();
        titles.clear();
        int blockCount = blocks.size();
        for (int i=0; i<blockCount; i++) {
            // Example: blocks of 3 and 2 dests give flatDests [a, b, c, null, d, e], with isFirst
            // titles at 0 and 4. Every block starts at an even index, so it starts a new row and
            // its title lands on that row's left cell.
            int cellCount = blocks.get(i).destList.length;
            for (int idx=0; idx<cellCount; idx++) {
                DestinationFragment$DestTitle title = new DestinationFragment$DestTitle(owner);
                if (idx == 0) {
                    title.isFirst = true;
                    title.title = blocks.get(i).name;
                    title.description = blocks.get(i).description;
                }
                flatDests.add(blocks.get(i).destList[idx]);
                titles.add(title);
            }
            if (cellCount % 2 == 1) {
                // A null pad is drawn as an empty placeholder cell by the picture row.
                flatDests.add(null);
                titles.add(new DestinationFragment$DestTitle(owner));
            }
        }
    }
    
    /**
     * Subtracts the number of text rows shown above the picture rows. It must stay in step with
     * getItemViewType's cases.
     */
    private int toDataPosition(int position) {
        if (topDests.size() > 0 && bottomDests.size() > 0) {
            return position - 2;
        } else  if (topDests.size() == 0 && bottomDests.size() > 0) {
            return position - 1;
        } else if (topDests.size() > 0 && bottomDests.size() == 0) {
            return position - 1;
        }
        return position;
    }
    
    private DestBean getDestAt(int idx)  {
        // Returns null past the end, so a final odd cell with no pad hides the right side.
        return idx >= flatDests.size() ? null : flatDests.get(idx);
    }
    
    private DestinationFragment$DestTitle getTitleAt(int idx) {
        // idx is a picture-row index. A row's title is its left cell's title at idx * 2, so only
        // even-index titles are ever shown.
        return titles.get(idx * 2);
    }

    @Override
    public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                DestinationFragment$TextDestViewHolder holder;
                if (convertView == null) {
                    holder = new DestinationFragment$TextDestViewHolder(owner);
                    convertView = holder.createView();
                    convertView.setTag(holder);
                } else {
                    holder = (DestinationFragment$TextDestViewHolder) convertView.getTag();
                }
                // The cells are rebuilt on every bind because a recycled row still holds cells
                // from its previous bind.
                holder.titleView.setText(owner.getResources().getText(R.string.often_to_go));
                holder.secondRow.setVisibility(View.GONE);
                
                int size = topDests.size();
                holder.firstRow.removeAllViews();
                for (int i=0; i<size; i++) {
                    TextView cell = new TextView(owner.getActivity());
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(13));
                    cell.setTextColor(owner.getResources().getColor(R.color.white));
                    cell.setBackgroundResource(R.drawable.base_textview_btn_green);
                    cell.setGravity(Gravity.CENTER);
                    cell.setMaxLines(1);
                    cell.setEllipsize(TextUtils.TruncateAt.END);
                    cell.setLayoutParams(owner.textCellLayoutParams);
                    cell.setText(topDests.get(i).getName());
                    // A source of -1 makes the listener report the recent-dest event. Any other
                    // source reports the nearby event.
                    cell.setOnClickListener(new DestinationFragment$TextDestCellClickListener(owner, topDests.get(i), i, -1));
                    holder.firstRow.addView(cell);
                }
                break;
                
            case 1:
                if (convertView == null) {
                    holder = new DestinationFragment$TextDestViewHolder(owner);
                    convertView = holder.createView();
                    convertView.setTag(holder);
                } else {
                    holder = (DestinationFragment$TextDestViewHolder) convertView.getTag();
                }
                holder.titleView.setText(owner.getResources().getText(R.string.nearby_destination));
                
                size = bottomDests.size();
                holder.firstRow.removeAllViews();
                holder.secondRow.removeAllViews();
                for (int i=0; i<size; i++) {
                    TextView cell = new TextView(owner.getActivity());
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(13));
                    cell.setTextColor(owner.getResources().getColor(R.color.white));
                    cell.setBackgroundResource(R.drawable.base_textview_btn_green);
                    cell.setGravity(Gravity.CENTER);
                    cell.setMaxLines(1);
                    cell.setEllipsize(TextUtils.TruncateAt.END);
                    cell.setLayoutParams(owner.textCellLayoutParams);
                    cell.setText(bottomDests.get(i).getName());
                    cell.setOnClickListener(new DestinationFragment$TextDestCellClickListener(owner, bottomDests.get(i), i, 109));
                    
                    // The first three nearby cells go in the first row and the next two in the
                    // second. Any beyond five are not shown, and the more cell follows in the
                    // second row.
                    if (i < 3) {
                        holder.firstRow.addView(cell);
                    } else if (i < 5) {
                        holder.secondRow.addView(cell);
                    }
                }
                
                if (hasMore) {
                    TextView cell = new TextView(owner.getActivity());
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(13));
                    cell.setTextColor(owner.getResources().getColor(R.color.white));
                    cell.setBackgroundResource(R.drawable.base_textview_btn_green);
                    cell.setGravity(Gravity.CENTER);
                    cell.setLayoutParams(owner.textCellLayoutParams);
                    cell.setText(owner.getString(R.string.more));
                    cell.setOnClickListener(new DestinationFragment$TextMoreCellClickListener(owner));

                    holder.secondRow.addView(cell);
                }
                break;
                
            case 2:
                DestinationFragment$TwoDestInLineViewHolder holder2;
                if (convertView == null) {
                    holder2 = new DestinationFragment$TwoDestInLineViewHolder(owner);
                    convertView = holder2.createView();
                    convertView.setTag(holder2);
                } else {
                    holder2 = (DestinationFragment$TwoDestInLineViewHolder) convertView.getTag();
                }
                
                holder2.bindTitle(getTitleAt(toDataPosition(position)));
                
                // Picture row r shows cells 2r and 2r+1. Example: r = 1 shows cells 2 and 3.
                holder2.bindDests(getDestAt((toDataPosition(position) * 2)), getDestAt((toDataPosition(position) * 2) + 1));
                break;
        }

        return convertView;
    }
}
