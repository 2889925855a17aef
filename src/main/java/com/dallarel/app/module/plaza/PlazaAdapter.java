/*
 * Feeds the home list with rows built from index blocks, turning each block's type and sub-fields
 * into one of twenty view types. getItemViewType picks the type, getRefreshAndMoreView builds a
 * holder for that type when no recycled view is given, and bindView fills it and attaches click
 * handlers that open product pages through the wrapper. The adapter shares state with its
 * PlazaWrapper through package-private fields: the section title offset, the product list model,
 * the banner callback, the once-per-refresh analytics flags and the header height measurement.
 * Refresh and load-more requests from the list are passed on to the wrapper's product list model.
 */
package com.dallarel.app.module.plaza;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBanner;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.module.product.ProductTaoFavBigItemViewHolder;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.androidloclib.TornerexLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlazaAdapter extends AdapterRefreshAndMore {
    /**
     * The adapter's own list. setBlocks copies the caller's element references into it, so later
     * changes to the caller's list show only after setBlocks is called again.
     */
    List<IndexBlock> blocks = new ArrayList<IndexBlock>();
    private AndroidDallarelActivity activity;
    
    final PlazaWrapper wrapper;

    public PlazaAdapter(PlazaWrapper wrapper, AndroidDallarelActivity activity, List<IndexBlock> blocks) {
        this.wrapper = wrapper;
        setBlocks(blocks);
        this.activity = activity;
    }

    /**
     * A null argument empties the list instead of failing, and either way the list is notified so
     * it redraws. For example, setBlocks(null) after three blocks leaves getCount() at 0.
     */
    public void setBlocks(List<IndexBlock> blocks) {
        if (blocks == null) {
            this.blocks.clear();
        } else {
            this.blocks.clear();
            this.blocks.addAll(blocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so one id can belong to different blocks after setBlocks.
        return position;
    }

    // position foot header included
    public int getSectionPosition(int position) {
        // The list position is shifted back by sectionTitleOffset to index a block, and the
        // block's title position is shifted forward again, so the result is a list position, or -1
        // for no section. With the offset at 1, position 3 reads blocks.get(2); a title position
        // of 5 gives 6, and 0 gives -1. Because the shifted index must be above 0, the first block
        // never yields a section.
        if (position - wrapper.sectionTitleOffset > 0 && position - wrapper.sectionTitleOffset < blocks.size()) {
            return blocks.get(position - wrapper.sectionTitleOffset).getTitlePos() > 0 ? blocks.get(position - wrapper.sectionTitleOffset).getTitlePos()+wrapper.sectionTitleOffset : -1;
        }
        return -1;
    }

    @Override
    public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The type is read before the null check because it is needed both to build a new holder
        // and to bind. A recycled convertView is taken to be of this same type, which the list
        // keeps through getItemViewType and getViewTypeCount.
        int type = getItemViewType(position);
        if (convertView == null) {

            switch (type) {
            case 0:
                viewHolder = new ViewHolderBanner(activity);
                break;
            case 1:
                viewHolder = new ViewHolderBannerTwoImgInLine(activity);
                break;
            case 2:
                viewHolder = new ProductTaoFavBigItemViewHolder(activity);
                break;
            case 3:
                viewHolder = new ProductSmallItemViewHolder(activity);
                break;
            case 5:
                viewHolder = new ViewHolderPlazaEnterFourInRow(activity);
                break;
            case 6:
            case 8:
                viewHolder = new ViewHolderViewMore(activity);
                break;
            case 7:
                viewHolder = new ViewHolderModuleItem(activity);
                break;
            case 9:
                viewHolder = new ViewHolderPlazaEnter3Cells(activity);
                break;
            case 10:
                viewHolder = new ViewHolderPlazaEnter3CellsWithCountdown(activity);
                break;
            case 11:
                viewHolder = new ViewHolderPlazaEnter3CellsWithBigsell(activity);
                break;
            case 12:
                viewHolder = new ViewHolderPlazaEnter4Cells(activity);
                break;
            case 13:
                viewHolder = new ViewHolderPlazaEnter4CellsWithCountdown(activity);
                break;
            case 14:
                viewHolder = new ViewHolderPlazaEnter5Cells(activity);
                break;
            case 15:
                viewHolder = new ViewHolderPlazaEnter5CellsWithCountdown(activity);
                break;
            case 16:
                viewHolder = new ViewHolderPlazaEnter5CellsWithBigsell(activity);
                break;
            case 17:
                viewHolder = new ViewHolderInviteUserCell(activity);
                break;
            case 18:
                // The destination entry is tracked only when a fresh view is created, and at most
                // once until the wrapper clears suggestDestShown on the next index refresh.
                if(!wrapper.suggestDestShown){
                    UmengUtil.trackEvent(wrapper.getActivity(), "MainPageSuggestDestShow");
                    wrapper.suggestDestShown = true;
                }
                viewHolder = new ViewHolderDestEnterCell(activity);
                break;
            // Type 19, returned for unknown blocks, gets a plain holder that bindView leaves
            // unbound.
            default:
                viewHolder = new ViewHolder(activity);
                break;
            }

            if (viewHolder != null)
                convertView = viewHolder.createView();
        }
        // The background is reset to white on every bind, so a recycled view never keeps a colour
        // set elsewhere.
        convertView.setBackgroundColor(wrapper.getActivity().getResources().getColor(R.color.global_white));
        bindView(convertView, position, type);
        return convertView;
    }

    private void bindView(View convertView, final int position, int type) {
        // The holder is read back from the view's tag, so each holder's createView must leave
        // itself as the tag. The casts below depend on the type matching the holder built above.
        ViewHolder v = (ViewHolder) convertView.getTag();
        switch (type) {
        case 0:
            ViewHolderBanner vhb = (ViewHolderBanner) v;
            vhb.setBannerClickListener(wrapper.uiCallBack);
            vhb.bindAt(blocks.get(position), position);
            // The separator shows only on the row whose position equals the product list model's
            // title position. Every other banner row hides it, which recycled views need.
            if(position==wrapper.productListModel.getTitlePos())
                vhb.separatorView.setVisibility(View.VISIBLE);
            else vhb.separatorView.setVisibility(View.GONE);
            break;
        case 1:
            ViewHolderBannerTwoImgInLine vhb2 = (ViewHolderBannerTwoImgInLine) v;
            vhb2.bindBanner((IndexBlockBanner) blocks.get(position).getBlockData());
            if(position==wrapper.productListModel.getTitlePos()) vhb2.extraView.setVisibility(View.VISIBLE);
            else vhb2.extraView.setVisibility(View.GONE);
            break;
        case 2:
            ProductTaoFavBigItemViewHolder bv = (ProductTaoFavBigItemViewHolder) v;
            bv.bindBlock(blocks.get(position));
            // Final locals are captured by the click listener. The handler opens the module's
            // first product, so the module's product list must hold at least one entry when the
            // row is clicked.
            final IndexBlockModule taoBlockData = (IndexBlockModule) blocks.get(position).getBlockData();
            bv.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The section parameter is added only when the module has a name, so unnamed
                    // modules send an empty map.
                    if( !TextUtils.isEmpty(taoBlockData.getModuleName()) ) map.put("section", taoBlockData.getModuleName());
                    UmengUtil.trackEventWithParams(wrapper.activity, "MainPageProductClicked", map);
                    // The third refer field is the block's section position as text, for example
                    // "4" for section 4.
                    ClickReferData refer = new
                            ClickReferData(212, taoBlockData.getModuleName() ,
                                    blocks.get(position).getSectionPos()+"");
                    wrapper.openModule(taoBlockData.getProductList()[0].getProductId(),refer);
                }

            });
            bv.bindFirstBlockHeader(blocks.get(position));
            // Both show events fire at most once per refreshed list, because the wrapper clears
            // favoriteShown on each successful refresh.
            if(!wrapper.favoriteShown && ((ProductTaoFavBigItemViewHolder)v).hasFavorModules()){
                wrapper.favoriteShown = true;
                UmengUtil.trackEvent(activity, "MainPageFavoriteShow");
                UmengUtil.trackEvent(activity, "MainPageScanShow");
            }
            break;
        case 3:
            ProductSmallItemViewHolder bgv = (ProductSmallItemViewHolder) v;
            bgv.bindBlockProduct(blocks.get(position));
            final IndexBlockModule taoBlockData2 = (IndexBlockModule) blocks.get(position).getBlockData();
            bgv.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Unlike the big item, the small item sends no section parameter with its
                    // event.
                    UmengUtil.trackEvent(wrapper.activity, "MainPageProductClicked");
                    ClickReferData refer = new
                            ClickReferData(212, taoBlockData2.getModuleName() ,
                                    blocks.get(position).getSectionPos()+"");
                    wrapper.openModule(taoBlockData2.getProductList()[0].getProductId(), refer);
                }

            });
            bgv.bindModuleHeader(blocks.get(position));
            break;
        case 5:
            ViewHolderPlazaEnterFourInRow vhbt = (ViewHolderPlazaEnterFourInRow) v;
            vhbt.bind(blocks.get(position));
            if(position==wrapper.productListModel.getTitlePos()) vhbt.bottomView.setVisibility(View.VISIBLE);
            else vhbt.bottomView.setVisibility(View.GONE);
            break;
        case 6:
            ((ViewHolderViewMore) v).bindData((IndexBlockModule) blocks.get(position).getBlockData(), false);
            break;
        case 7:
            ((ViewHolderModuleItem) v).bind(blocks.get(position));
            break;
        case 8:
            ((ViewHolderViewMore) v).bindData((IndexBlockModule) blocks.get(position).getBlockData(),true);
            break;
        case 9:
            ViewHolderPlazaEnter3Cells hercv = (ViewHolderPlazaEnter3Cells) v;
            hercv.bind(blocks.get(position));
            break;
        case 10:
            ViewHolderPlazaEnter3CellsWithCountdown hercvl = (ViewHolderPlazaEnter3CellsWithCountdown) v;
            hercvl.bind(blocks.get(position));
            break;
        case 11:
            ViewHolderPlazaEnter3CellsWithBigsell spbsc = (ViewHolderPlazaEnter3CellsWithBigsell) v;
            spbsc.bind(blocks.get(position));
            break;
        case 12:
            ViewHolderPlazaEnter4Cells spec = (ViewHolderPlazaEnter4Cells) v;
            spec.bind(blocks.get(position));
            break;
        case 13:
            ViewHolderPlazaEnter4CellsWithCountdown spec2 = (ViewHolderPlazaEnter4CellsWithCountdown) v;
            spec2.bind(blocks.get(position));
            break;
        case 14:
            ViewHolderPlazaEnter5Cells specbs = (ViewHolderPlazaEnter5Cells) v;
            specbs.bind(blocks.get(position));
            break;
        case 15:
            ViewHolderPlazaEnter5CellsWithCountdown specbsc = (ViewHolderPlazaEnter5CellsWithCountdown) v;
            specbsc.bind(blocks.get(position));
            break;
        case 16:
            ViewHolderPlazaEnter5CellsWithBigsell specc = (ViewHolderPlazaEnter5CellsWithBigsell) v;
            specc.bind(blocks.get(position));
            break;
        case 17:
            ViewHolderInviteUserCell viuc = (ViewHolderInviteUserCell) v;
            viuc.bindInviteUser(blocks.get(position));
            break;
        case 18:
            ViewHolderDestEnterCell vh18 = (ViewHolderDestEnterCell) v;
            vh18.bindDestEnter(blocks.get(position));
            break;
        }
        // Adds row heights until a big module with id 65532 is bound. After that, measuring stops
        // and hasFooter is set. Each row is measured here at screen width, so fresh rows count too.
        if (wrapper.measuringHeader) {
            convertView.measure(
                    View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            wrapper.scrolledHeight += convertView.getMeasuredHeight();
            // Only type-2 rows are checked, so a module with this id that is drawn as a view-more
            // row (type 6 or 8) does not end the measuring.
            if (type == 2 && ((IndexBlockModule) blocks.get(position).getBlockData()).getModuleId() == 65532) {
                wrapper.measuringHeader = false;
                wrapper.hasFooter = true;
            }
        }

    }

    @Override
    protected void requestMoreData(int page) {
        // The page number is ignored because the model keeps its own paging. Nothing is requested
        // before the wrapper has created the model.
        if (wrapper.productListModel != null) {
            wrapper.productListModel.requestMore();
        }
    }

    @Override
    protected void requestRefreshData() {
        if (wrapper.productListModel != null) {
            // The current location is preferred and the last known one is the fallback. With
            // neither, the model keeps whatever coordinates it last had.
            if (TornerexLocationManager.INSTANCE.getCurrentLocation() != null) {
                wrapper.productListModel.setLatitude(TornerexLocationManager.INSTANCE.getCurrentLocation().getLat() );
                wrapper.productListModel.setLongitude(TornerexLocationManager.INSTANCE.getCurrentLocation().getLng() );
            }
            else if (TornerexLocationManager.INSTANCE.getLastKnownLocation() != null) {
                wrapper.productListModel.setLatitude(TornerexLocationManager.INSTANCE.getLastKnownLocation().getLat());
                wrapper.productListModel.setLongitude(TornerexLocationManager.INSTANCE.getLastKnownLocation().getLng());
            }
            wrapper.productListModel.requestItems();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every value returned must stay between 0 and 19, the range getViewTypeCount allows. For
        // example, a block of type 4 with sub type 42 becomes 13, and an unknown sub type becomes
        // 19.
        int blockType = blocks.get(position).getBlockType();
        switch (blockType) {
        case 1: // banner
            // Display types 0 and 1 share the single banner row, and any other display type uses
            // ViewHolderBannerTwoImgInLine.
            if (((IndexBlockBanner) blocks.get(position).getBlockData()).getBannerDisplayType() == 0)
                return 0;
            else if (((IndexBlockBanner) blocks.get(position).getBlockData()).getBannerDisplayType() == 1)
                return 0;
            else
                return 1;
        case 2: // module
            IndexBlockModule taoModule = (IndexBlockModule) blocks.get(position).getBlockData();
            int moduleType = taoModule.getModuleType();
            // For module type 1 the last-piece check wins over the big flag: a last piece gives 6
            // even when shown big. Otherwise big gives 2 and small gives 3.
            if (moduleType == 1) {
                if(blocks.get(position).isLastSnip()) return 6;
                if (taoModule.isModuleIsShowBig()) {
                    return 2;
                } else
                    return 3;
            } else if (moduleType == 5) {
                if(blocks.get(position).isLastSnip()) return 8;
                return 2;
            }
            // other module types fall through to the user cell
        case 5: // user
            return 17;
        case 3:
            return 7;
        case 4: // block
            int subType = ((IndexBlockBlock) blocks.get(position).getBlockData()).getBlockSubType();
            switch (subType) {
            case 5:
                return 5;
            case 31:
                return 9;
            case 32:
                return 10; 
            case 33:
                return 11; 
            case 41:
                return 12; 
            case 42:
                return 13; 
            case 51:
                return 14; 
            case 52:
                return 15; 
            case 53:
                return 16;
            default:
                return 19;
            }
        case 6: // end
            return 18;
        default:
            return 19;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Twenty types cover the values 0 to 19 that getItemViewType can return.
        return 20;
    }


}
