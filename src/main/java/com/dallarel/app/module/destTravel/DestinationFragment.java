/*
 * Shows a destination page with a category list on the left and a draggable list of destinations
 * on the right, fed by DestinationModel. onCreateViewDelegate inflates the layout once, binds
 * views, sizes the cells and issues the first request, then creates CategoryAdapter and
 * DestAdapter. Responses reach onHandleData, which calls refreshData for a whole page or
 * updateMoreData for appended items, while failures go to onHandleErrMsg. Picking a category
 * reloads the page for that nav id, and the selected index also drives the empty-state checks and
 * the subtitle each picture cell shows. The nested adapters, listeners and view holders read
 * shared layout params and state from the fragment through their owner field.
 */
package com.dallarel.app.module.destTravel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestinationModel;
import com.dallarel.app.module.localdeal.DestinationAllActivity;
import com.dallarel.app.module.surrounding.view.WeekendToGoDestActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.DestinationResponse.DestBlock;
import com.dallarel.app.response.DestinationResponse.DestNav;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the list's drag callback, so onRefresh and onRequestMore on this fragment are
 * what the draggable list calls back into.
 */
public class DestinationFragment extends BaseFragment implements View.OnClickListener,
        TornerexDragableListView.DragableListViewCallBack {
    /**
     * Inflated once and kept across view recreation, so bound views, adapters and model survive
     * when the fragment's view is torn down and rebuilt.
     */
    private View contentView;
    private ListView categoryListView;
    private TornerexDragableListView dragableListView;
    
    private ImageView bgImageView;//背景图
    private LinearLayout allDestLayout;
    private TextView titleText;//标题
    
    /**
     * Created in initLayoutParams; refreshData, the category click and both adapters read its
     * lists and paging flags.
     */
    DestinationModel destModel;
    /**
     * Package-visible so TwoDestInLineViewHolder can read selectedIndex when choosing a cell's
     * subtitle.
     */
    CategoryAdapter categoryAdapter;
    private DestAdapter destAdapter;
    LoadingView loadingView;
    private LoadingView categoryLoadingView;
    /**
     * Only assigned when a category cell is clicked; picture-cell clicks send it as the tracked
     * "type", so it stays null until the first tab change.
     */
    String categoryName;
    
    /**
     * Preference keys for the three cached cell sizes; each getter treats a stored -1 as "not
     * computed yet".
     */
    private String categoryCellHeightKey = "key_category_cell_height";
    private String textDestCellWidthKey = "key_text_dest_cell_width";
    private String picDestCellWidthKey = "key_pic_dest_cell_width";
    
    /**
     * One instance of each is shared by every cell of its kind, so changing a field here resizes
     * all of them.
     */
    AbsListView.LayoutParams cellLayoutParams;
    LinearLayout.LayoutParams textCellLayoutParams;
    RelativeLayout.LayoutParams leftCellLayoutParams;
    RelativeLayout.LayoutParams rightCellLayoutParams;
    
    /**
     * Cleared by the first refreshData so the category list, background and title are filled from
     * the first response only.
     */
    private boolean firstLoad = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view; bindViews must run before initLayoutParams and setupViews
        // because both dereference the bound fields.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_destination, container, false);
            bindViews();
            initLayoutParams();
            setupViews();
        }
        // A View can have only one parent, so a view kept from a previous container is detached
        // before being returned again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onHandleData(AbstractProxyId apid) {
        // The first branch handles a full page (flags the refresh done, toggles the footer by
        // hasMore, then rebuilds via refreshData); the second handles an appended page and only
        // adds items.
        switch(apid.getValue()) {
            case 13032:
                loadingView.ok();
                dragableListView.refreshFinished((destModel.hasMore()));
                if (destModel.hasMore()) {
                    dragableListView.showMoreView();
                } else {
                    dragableListView.hideMoreView();
                }
                refreshData();
                break;
            case 13033:
                loadingView.ok();
                dragableListView.loadMoreFinished(destModel.hasMore());
                updateMoreData();
                break;
        }
    }
    
    @Override
    public void onHandleErr(AbstractProxyId apid, int errCode, String errStr) {
        onHandleErrMsg(apid.getValue(), errCode, errStr);
    }
    
    @Override
    public void onHandleErrMsg(int id, int errcode, String errmsg) {
        // While no response has arrived (getDestResponse is null), the whole page shows the network
        // empty view. Once data exists, the spinner is cleared and the base class handles the
        // error.
        if (destModel!=null && destModel.getDestResponse()==null && loadingView != null) {
            loadingView.showEmptyView(R.drawable.empty_network, getActivity().getString(R.string.empty_network));
        } else {
            // Both known ids just clear the spinner here; the base class then handles the error
            // message.
            switch (id) {
                case 13032:
                    loadingView.ok();
                    break;
                case 13033:
                    loadingView.ok();
                    break;
            }            
            super.onHandleErrMsg(id, errcode, errmsg);
        }
    }
    
    private void bindViews() {
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        categoryLoadingView = (LoadingView) contentView.findViewById(R.id.categoryLoadingView);
        dragableListView = (TornerexDragableListView) contentView.findViewById(R.id.dragableListView);
        categoryListView = (ListView) contentView.findViewById(R.id.categoryListView);
        bgImageView = (ImageView) contentView.findViewById(R.id.bgImageView);
        allDestLayout = (LinearLayout) contentView.findViewById(R.id.allDestLayout);
        titleText = (TextView) contentView.findViewById(R.id.titleText);
    }
    
    private void setupViews() {
        allDestLayout.setOnClickListener(this);
        dragableListView.initListView(this);
        dragableListView.hideMoreView();
        categoryLoadingView.loading();
        categoryAdapter = new CategoryAdapter(this, getActivity());
        categoryListView.setAdapter(categoryAdapter);
        destAdapter = new DestAdapter(this, getActivity());
        dragableListView.setAdapter(destAdapter);
    }
    
    private void initLayoutParams() {
        // The request goes out before setupViews creates the adapters, and refreshData
        // dereferences both adapters when the response is handled.
        destModel = new DestinationModel(reqHandler);
        destModel.requestItems();
        // Category cells are a fixed 74dp wide; the height comes from the cached screen-based
        // value.
        cellLayoutParams = new android.widget.AbsListView.LayoutParams(DeviceConfig.dpToPx(74), getCategoryCellHeight());
        
        // Text cells are 28dp high with a 9dp left margin between them; the width fills a third of
        // the row.
        textCellLayoutParams = new LinearLayout.LayoutParams(getTextCellWidth(), DeviceConfig.dpToPx(28));
        textCellLayoutParams.leftMargin = DeviceConfig.dpToPx(9);
        
        int cellWidth = getPicCellWidth();
        // Picture cells are square: the same width is used for both dimensions, with one pinned
        // left and one pinned right in each row.
        leftCellLayoutParams = new android.widget.RelativeLayout.LayoutParams(cellWidth, cellWidth);
        leftCellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        rightCellLayoutParams = new android.widget.RelativeLayout.LayoutParams(cellWidth, cellWidth);
        rightCellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    
    // Category cell height is computed once, capped at 214, and cached in preferences
    private int getCategoryCellHeight() {
        int height = 214;
        // A result of -1 from getInt is taken as "not stored yet". Once a value is stored it is
        // reused on every later call, even if the screen size changes.
        if (SharedPreferenceUtil.getInt(getActivity(), categoryCellHeightKey) == -1) {
            int titleHeight = DeviceConfig.dpToPx(48) + DeviceConfig.dpToPx(128);
            int bottomHeight = DeviceConfig.dpToPx(25);
            // Example: with screen height 1920 and the dp values converting to 144, 384 and 75 px,
            // (1920 - 144 - 384 - 75) / 7 = 1317 / 7 = 188 in integer division, below the cap, so
            // 188 is stored.
            height = (DeviceConfig.getScreenHeight() - titleHeight - bottomHeight)/7 ;
            if ( height > 214) {
                height = 214;
            }
            SharedPreferenceUtil.putInt(getActivity(), categoryCellHeightKey, height);
        } else {
            height = SharedPreferenceUtil.getInt(getActivity(), categoryCellHeightKey);
        }
        return height;
    }
    
    /**
     * Width of one text destination cell, computed once and cached in preferences under the same
     * -1 rule as the category height.
     */
    private int getTextCellWidth() {
        int width = 0;
        if (SharedPreferenceUtil.getInt(getActivity(), textDestCellWidthKey) == -1) {
            // Splits what is left after the 74dp category column and 20dp plus 18dp of spacing
            // into three cells; the quotient is integer division, so it is already truncated
            // before Math.round. Example: width 1080 with 222, 60 and 54 px gives (1080 - 336) / 3
            // = 248.
            width = Math.round((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(74) - DeviceConfig.dpToPx(20) - DeviceConfig.dpToPx(18))/3);
            SharedPreferenceUtil.putInt(getActivity(), textDestCellWidthKey, width);
        } else {
            width = SharedPreferenceUtil.getInt(getActivity(), textDestCellWidthKey);
        }
        return width;
    }
    
    /**
     * Width, and also height, of one square picture cell, cached the same way as the text cell
     * width.
     */
    private int getPicCellWidth() {
        int width = 0;
        if (SharedPreferenceUtil.getInt(getActivity(), picDestCellWidthKey) == -1) {
            // Two cells per row with 8dp between them. Example: width 1080 with 222, 60 and 24 px
            // gives (1080 - 306) / 2 = 387.
            width = Math.round((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(74) - DeviceConfig.dpToPx(20) - DeviceConfig.dpToPx(8))/2);
            SharedPreferenceUtil.putInt(getActivity(), picDestCellWidthKey, width);
        } else {
            width = SharedPreferenceUtil.getInt(getActivity(), picDestCellWidthKey);
        }
        return width;
    }
    
    private void refreshData() {
        if (firstLoad) {
            categoryLoadingView.ok();
            categoryAdapter.setNavList(destModel.getNavList());
            // The background and title are set only when the response carries a background;
            // otherwise the header keeps its layout defaults.
            if (destModel.getBackground() != null) {
                ImageLoader.displayImage(ApiConfig.getPicUrl(destModel.getBackground().bgPicDomain, destModel.getBackground().bgPicUrl), bgImageView);
                titleText.setText(destModel.getBackground().h1);
            }
            firstLoad = false;
        }
        
        // On the first tab the page counts as empty only when nearby, block and often lists are
        // all empty; the else branch below still passes those empty lists to the adapter.
        if (categoryAdapter.selectedIndex ==0 && destModel.getNearbyDestList().size() == 0
                && destModel.getBlockList().size() == 0 && destModel.getOftenDestList().size() == 0) {
            loadingView.showEmptyView(0, getString(R.string.no_hide));
        }
        
        // On other tabs only the block list matters; when it is empty the adapter keeps showing
        // the previous category's rows behind the empty view.
        if (categoryAdapter.selectedIndex !=0 && destModel.getBlockList().size() == 0) {
            loadingView.showEmptyView(0, getString(R.string.no_hide));
        } else {
            destAdapter.setData(destModel.hasNearbyMore(), destModel.getBlockList(), destModel.getOftenDestList(), destModel.getNearbyDestList());
            // New data scrolls the list back to the top, so switching categories never leaves the
            // user mid-list.
            dragableListView.setSelection(0);
        }
    }
    
    /**
     * Adds the model's latest page of dests to the end of the picture rows without rebuilding the
     * blocks.
     */
    public void updateMoreData() {
        destAdapter.appendDests(destModel.getMoreDestList());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.allDestLayout:
                UmengUtil.trackEvent(getActivity(), "LocalDealAllDestClicked");
                intent = new Intent(getActivity(), DestinationAllActivity.class);
                // Focus is cleared after launching so the layout does not stay in a focused state
                // on return.
                startActivity(intent);
                allDestLayout.clearFocus();
                break;
        }
    }
    
    @Override
    public void onRefresh() {
        // Re-requests the first page; its response arrives in onHandleData and goes through
        // refreshData again.
        destModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        destModel.onStop();
    }

    /**
     * Left-hand category list; selectedIndex marks the highlighted tab and is read by the fragment
     * and the picture cells.
     */
    static class CategoryAdapter extends BaseAdapter {
        List<DestNav> navList = new ArrayList<DestNav>();
        public int selectedIndex = 0;
        private Context context;
        final DestinationFragment owner;

        final void setNavList(List<DestNav> list) {
            // Keeps the model's list by reference rather than copying it, then redraws all rows.
            navList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() { return navList.size(); }

        @Override
        public Object getItem(int position) { return navList.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        CategoryAdapter(DestinationFragment destFragment, Context context) {
            owner = destFragment;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView, so no per-row
            // state needs resetting.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_layout_category_cell , null);
            RelativeLayout cellBgLayout = (RelativeLayout) convertView.findViewById(R.id.cellBgLayout);
            TextView categoryCellTextView = (TextView) convertView.findViewById(R.id.categoryCellTextView);
            ImageView categoryCellImageView = (ImageView) convertView.findViewById(R.id.categoryCellImageView);

            // Every row shares the fragment's single LayoutParams instance, giving all category
            // cells the same 74dp width and cached height.
            cellBgLayout.setLayoutParams(owner.cellLayoutParams);
            cellBgLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the already selected tab does nothing, so the same page is not
                    // requested twice.
                    if (selectedIndex != position) {
                        // Shows the spinner before the request; onHandleData or onHandleErrMsg
                        // clears it when the page returns.
                        owner.loadingView.loading();
                        owner.categoryName = navList.get(position).name;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", owner.categoryName);
                        UmengUtil.trackEventWithParams(owner.getActivity(), "DestMainPageNaviTabClicked", map);
                        // Loads the page for the nav's id; the result comes back through the
                        // fragment's full-page branch and refreshData.
                        owner.destModel.loadPage(navList.get(position).id);
                        selectedIndex = position;
                        // Redraws so the highlight and arrow move to the newly selected row.
                        CategoryAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            categoryCellTextView.setText(navList.get(position).name);
            // The selected row gets the highlight colour and arrow icon; every other row is grey
            // with the arrow removed.
            if (position == selectedIndex) {
                categoryCellTextView.setTextColor(owner.getResources().getColor(R.color.category_text_selected));
                categoryCellImageView.setVisibility(View.VISIBLE);
                categoryCellImageView.setBackgroundResource(R.drawable.icon_arrow);
            } else {
                categoryCellTextView.setTextColor(owner.getResources().getColor(R.color.gray));
                categoryCellImageView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Lays out up to two text rows (often-visited, then nearby) followed by rows of two picture
     * cells built from the blocks and any appended dests.
     */
    public static class DestAdapter extends AdapterRefreshAndMore {
        /**
         * Whether the nearby row should end with a "more" cell that opens the weekend destination
         * screen.
         */
        private boolean hasMore = false;
        final DestinationFragment owner;

        private List<DestBlock> blocks = new ArrayList<DestBlock>();
        private List<DestBean> topDests = new ArrayList<DestBean>();
        private List<DestBean> bottomDests = new ArrayList<DestBean>();

        /**
         * flatDests and titles are parallel lists: index i in titles holds the section header info
         * for the dest at index i.
         */
        private List<DestBean> flatDests = new ArrayList<DestBean>();
        private List<DestTitle> titles = new ArrayList<DestTitle>();

        private Context context;

        public void setData(boolean hasMore, List<DestBlock> blocks,
            List<DestBean> topDests, List<DestBean> bottomDests) {
            this.hasMore = hasMore;
            // The three lists are held by reference; rebuildItems then derives flatDests and
            // titles from blocks.
            this.blocks = blocks;
            this.topDests = topDests;
            this.bottomDests = bottomDests;
            rebuildItems();
            notifyDataSetChanged();
        }

        public void appendDests(List<DestBean> dests) {
            // One blank DestTitle per appended dest keeps titles parallel to flatDests, so
            // appended rows show no section header.
            flatDests.addAll(dests);
            int count = dests.size();
            for (int i=0; i<count; i++) {
                titles.add(new DestTitle(owner));
            }
            notifyDataSetChanged();
        }

        public DestAdapter(DestinationFragment destFragment, Context context) {
            this.owner = destFragment;
            this.context = context;
        }

        /**
         * Left empty: refresh and paging requests are issued by the fragment through destModel,
         * not by the adapter.
         */
        @Override
        protected void requestRefreshData() {
        }

        @Override
        protected void requestMoreData(int pageIdx) {
        }

        @Override
        public int getCount() {
            // One row per non-empty text section, plus one per pair of picture cells, rounded up.
            // Example: both text sections present and 7 flat dests gives 2 + 3 + 1 = 6 rows.
            int count = 0;
            if (topDests.size() > 0) {
                count ++;
            }
            if (bottomDests.size() > 0) {
                count += 1;
            }
            // Picture rows are counted only while blocks is non-empty, so appended dests stay
            // hidden if the current page had no blocks.
            if (blocks.size() > 0) {
                int size = flatDests.size();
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
            // With both text rows, positions 0 and 1 map directly to types 0 and 1 and position 2
            // onward is type 2; with one text row only position 0 is a text row; with none every
            // row is a picture row.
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
                int cellCount = blocks.get(i).destList.length;
                for (int idx=0; idx<cellCount; idx++) {
                    DestTitle title = new DestTitle(owner);
                    // Only the first cell of a block carries the block's name and description;
                    // later cells keep the blank defaults.
                    if (idx == 0) {
                        title.isFirst = true;
                        title.title = blocks.get(i).name;
                        title.description = blocks.get(i).description;
                    }
                    flatDests.add(blocks.get(i).destList[idx]);
                    titles.add(title);
                }
                if (cellCount % 2 == 1) {
                    // The null padding becomes the right cell of the block's last row, which
                    // bindDests hides.
                    flatDests.add(null);
                    titles.add(new DestTitle(owner));
                }
            }
        }

        /**
         * Subtracts the number of text rows above the picture rows, using the same cases as
         * getItemViewType, so picture row 0 is the first pair.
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
            // Returns null past the end, which happens for the right cell of the last row when the
            // count is odd.
            return idx >= flatDests.size() ? null : flatDests.get(idx);
        }

        private DestTitle getTitleAt(int idx) {
            // Picture row r shows dests 2r and 2r + 1, so the header info comes from the left cell
            // at 2r; block padding keeps each block's first cell on that even index.
            return titles.get(idx * 2);
        }

        @Override
        public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    TextDestViewHolder holder;
                    if (convertView == null) {
                        holder = new TextDestViewHolder(owner);
                        convertView = holder.createView();
                        convertView.setTag(holder);
                    } else {
                        holder = (TextDestViewHolder) convertView.getTag();
                    }
                    holder.titleView.setText(owner.getResources().getText(R.string.often_to_go));
                    holder.secondRow.setVisibility(View.GONE);

                    int size = topDests.size();
                    // Recycled rows still hold the previous cells, so they are removed before the
                    // current ones are added.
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
                        // Source -1 marks the often-visited row; the listener tracks it under a
                        // separate event from nearby clicks.
                        cell.setOnClickListener(new TextDestCellClickListener(owner, topDests.get(i), i, -1));
                        holder.firstRow.addView(cell);
                    }
                    break;

                case 1:
                    if (convertView == null) {
                        holder = new TextDestViewHolder(owner);
                        convertView = holder.createView();
                        convertView.setTag(holder);
                    } else {
                        holder = (TextDestViewHolder) convertView.getTag();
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
                        cell.setOnClickListener(new TextDestCellClickListener(owner, bottomDests.get(i), i, ClickReferData.CLICK_DEST_HOME_NEAR));

                        // Nearby cells fill three slots in the first row and two in the second;
                        // entries from index 5 on are created but never added.
                        if (i < 3) {
                            holder.firstRow.addView(cell);
                        } else if (i < 5) {
                            holder.secondRow.addView(cell);
                        }
                    }

                    // The "more" cell is appended after the nearby cells in the second row, so it
                    // becomes that row's sixth slot when there are five or more.
                    if (hasMore) {
                        TextView cell = new TextView(owner.getActivity());
                        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(13));
                        cell.setTextColor(owner.getResources().getColor(R.color.white));
                        cell.setBackgroundResource(R.drawable.base_textview_btn_green);
                        cell.setGravity(Gravity.CENTER);
                        cell.setLayoutParams(owner.textCellLayoutParams);
                        cell.setText(owner.getString(R.string.more));
                        cell.setOnClickListener(new TextMoreCellClickListener(owner));

                        holder.secondRow.addView(cell);
                    }
                    break;

                case 2:
                    TwoDestInLineViewHolder holder2;
                    if (convertView == null) {
                        holder2 = new TwoDestInLineViewHolder(owner);
                        convertView = holder2.createView();
                        convertView.setTag(holder2);
                    } else {
                        holder2 = (TwoDestInLineViewHolder) convertView.getTag();
                    }

                    // Header info and the two dests both come from the data position, so the
                    // header always belongs to the left cell.
                    holder2.bindTitle(getTitleAt(toDataPosition(position)));

                    holder2.bindDests(getDestAt((toDataPosition(position) * 2)), getDestAt((toDataPosition(position) * 2) + 1));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Section header info for one picture cell; the defaults of false and empty strings mean "no
     * header".
     */
    static class DestTitle {
        final DestinationFragment owner;
        boolean isFirst;
        String title;
        String description;

        DestTitle(final DestinationFragment destFragment) {
            this.owner = destFragment;

            isFirst = false;
            title = "";
            description = "";
        }
    }

    /**
     * Click handler for a text cell; source -1 is tracked as an often-visited click, any other
     * value as a nearby click.
     */
    static class TextDestCellClickListener implements View.OnClickListener {
        private DestBean dest;
        private int index;
        private int source;
        final DestinationFragment	owner;

        public TextDestCellClickListener(DestinationFragment destFragment, DestBean dest, int index, int source) {
            owner = destFragment;
            this.dest = dest;
            this.index = index;
            this.source = source;
        }

        @Override
        public void onClick(View v) {
            if (source == -1) {
                UmengUtil.trackEvent(owner.getActivity(), "DestMainPageRecentDest");
            } else {
                UmengUtil.trackEvent(owner.getActivity(), "HomenearPageRecDestClicked");
            }
            // The cell's position in its row list is passed on as a string in the refer data.
            ClickReferData referData = new ClickReferData(source, "", index+"");
            // Country-level destinations open through a separate handler from ordinary
            // destinations.
            if (dest.isCountryLevel()) {
                TUrlActionHandler.invokeSingleDestinationForCountry(owner.getActivity(), dest, referData, false);
            } else {
                TUrlActionHandler.invokeSingleDestination(owner.getActivity(), dest, false, referData, false);
            }
        }
    }

    static class TextDestViewHolder {
        TextView titleView;
        LinearLayout firstRow; 
        LinearLayout secondRow;
        final DestinationFragment owner;

        TextDestViewHolder(DestinationFragment destFragment) {
            owner = destFragment;
        }

        final View createView() {
            View convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.listview_layout_text_dest, null);
            titleView = (TextView) convertView.findViewById(R.id.titleView);
            firstRow = (LinearLayout) convertView.findViewById(R.id.firstRow);
            secondRow = (LinearLayout) convertView.findViewById(R.id.secondRow);
            return convertView;
        }
    }

    static class TextMoreCellClickListener implements View.OnClickListener {
        final DestinationFragment owner;

        TextMoreCellClickListener(DestinationFragment destFragment) {
            owner = destFragment;
        }

        @Override
        public void onClick(View v) {

            // from is always 1 here; coordinates are added only when AppConfig has a current
            // destination.
            Intent intent = new Intent(owner.getActivity() , WeekendToGoDestActivity.class);
            intent.putExtra("from", 1);
            if (AppConfig.getCurrentDest() != null) {
                intent.putExtra("lat", AppConfig.getCurrentDest().getLat());
                intent.putExtra("lng", AppConfig.getCurrentDest().getLng());
            }
            owner.getActivity().startActivity(intent);
        }
    }

    static class TwoDestInLineViewHolder {
        final DestinationFragment owner;
        private TextView leftTitle;
        private TextView leftDesc;
        private RelativeLayout leftLayout;
        private RelativeLayout rightLayout;

        TwoDestInLineViewHolder(DestinationFragment destFragment) {
            owner = destFragment;
        }

        final View createView() {
            View convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.listview_layout_two_dest_in_line, null);
            leftTitle = (TextView) convertView.findViewById(R.id.titleView);
            leftDesc = (TextView) convertView.findViewById(R.id.descView);
            leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);
            rightLayout = (RelativeLayout) convertView.findViewById(R.id.rightLayout);
            return convertView;
        }

        final void bindTitle(DestTitle titleInfo) {
            // Only a block's first cell shows a header, and its title and description are each
            // hidden when empty.
            if (titleInfo.isFirst) {
                leftTitle.setText(titleInfo.title);
                leftDesc.setText(titleInfo.description);
                leftTitle.setVisibility(titleInfo.title.length() == 0 ? View.GONE : View.VISIBLE);
                leftDesc.setVisibility(titleInfo.description.length() == 0 ? View.GONE : View.VISIBLE);
            } else {
                leftTitle.setVisibility(View.GONE);
                leftDesc.setVisibility(View.GONE);
            }
        }

        void bindDests(final DestBean dest1, final DestBean dest2) {
            // Reapplies the shared square params on every bind so recycled rows keep the cached
            // picture size.
            leftLayout.setLayoutParams(owner.leftCellLayoutParams);
            rightLayout.setLayoutParams(owner.rightCellLayoutParams);

            // A null right dest, from block padding or the end of the list, hides the right cell
            // instead of drawing a placeholder.
            if (dest2 == null) {
                rightLayout.setVisibility(View.GONE);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
                bindDest(rightLayout, dest2);
            }
            bindDest(leftLayout, dest1);
        }

        private void bindDest(View dest, final DestBean bean) {
            TextView textView1 = (TextView) dest.findViewById(R.id.destNameText);
            TextView textView2 = (TextView) dest.findViewById(R.id.destDescText);
            ImageView imageView = (ImageView) dest.findViewById(R.id.cellPicImageView);
            ImageView cellMarkImageView = (ImageView) dest.findViewById(R.id.cellMarkImageView);

            // Resets background, mark and bitmap before binding because the row may be recycled
            // and still show an earlier picture.
            imageView.setBackgroundResource(R.color.bg_img_loading_mid);
            cellMarkImageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);
            // A null bean leaves a blank placeholder cell with a different background and no click
            // handler.
            if (bean == null) {
                cellMarkImageView.setVisibility(View.GONE);
                dest.setOnClickListener(null);
                imageView.setBackgroundResource(R.color.bg_img_destpage_mid);
                textView1.setText("");
                textView2.setText("");
            } else {
                textView1.setText(bean.getName());
                // The first tab shows each dest's description under its name; other tabs show its
                // English name instead.
                if (owner.categoryAdapter.selectedIndex == 0) {
                    textView2.setText(bean.getDescription());
                } else {
                    textView2.setText(bean.getEnglishName());
                }

                ImageLoader.displayImage(ApiConfig.getPicUrl(bean.getPicDomain(), bean.getPicUrl()), imageView);
                dest.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", owner.categoryName);
                        UmengUtil.trackEventWithParams(owner.getActivity(), "DestMainPageDestClicked", map);
                        // Picture-cell clicks always use the main-tab refer source with empty
                        // extra fields, whatever the category.
                        ClickReferData referData = new ClickReferData(ClickReferData.CLICK_DEST_COUNTRY_FROM_TAB_MAIN, "", "");
                        if (bean.isCountryLevel()) {
                            TUrlActionHandler.invokeSingleDestinationForCountry(owner.getActivity(), bean, referData, false);
                        } else {
                            TUrlActionHandler.invokeSingleDestination(owner.getActivity(), bean, false, referData, false);
                        }
                    }
                });
            }
        }
    }
}
