/*
 * Supplies the rows of a destination list from one CatUnderDestResponse. buildItems flattens the
 * response into a list of integer row types, and getCount, getItemViewType and getView all read
 * that list. Rows come in a fixed order: custom categories, a top-search row followed by the
 * local-category row, the special-offer carousel, and then one row per product, or a single blank
 * row when there are no products. getView creates a view for a row's type only when no recycled
 * view is passed in, and bindView then fills in per-row data on every call. The custom-category
 * and local-category rows take the callback only when their view is created, so setCallback has to
 * run before those rows are first shown.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.localdeal.viewholder.DestCategoryCarouselView;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationProductCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopSearchViewHolder;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.response.CatUnderDestResponse;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;

public class SingleDestinationAdapter extends BaseAdapter {
   private CatUnderDestResponse _destResponse;
   SingleDestinationActivity.MyDestinationCallBack _destCallback;

   private Context _context;
   /**
    * Index in _itemTypes of the first product row; subtracting it from a list position gives the
    * index into getPrdList().
    */
   private int _productStartIndex = 0;
   private ArrayList<Integer> _itemTypes = new ArrayList<Integer>();
   /**
    * Starts at -1 and is set only when the response has products; it always equals
    * _productStartIndex + 1.
    */
   private int _firstProductPosition = -1;

   public SingleDestinationAdapter(Context context, CatUnderDestResponse destResponse) {
      _context = context;
      _destResponse = destResponse;
      // Runs in the constructor because getCount and getItemViewType read _itemTypes straight
      // away.
      buildItems();
   }

   
   private long destId;
   private String destName;
   private boolean isLocalDest;
   public void setDestination(long destId, String destName, boolean isLocalDest){
	  this.destId = destId;	
	  this.destName = destName;
	  this.isLocalDest = isLocalDest;
   }
   
   public void setCallback(SingleDestinationActivity.MyDestinationCallBack destCallback) {
      _destCallback = destCallback;
   }

   public void buildItems() {
      // Clearing first keeps repeated calls from stacking duplicate rows.
      _itemTypes.clear();
      // numeric number is related with view types, if you add a viewtype, add a number here
      // 1: Product 
      // 2: TopSearch
      // 3: CustomCategory
      // 4: OpenOffer
      // 5: BlankView
      // 0: category
      if (hasPrepareDetails()) _itemTypes.add(3);
      if(hasLocalCategories()){
		_itemTypes.add(2);
		_itemTypes.add(0);
      }
      if (hasSpecialOffers()) _itemTypes.add(4);
      if(hasProducts()){
    	  // Example: with prepare details and local categories the types so far are [3, 2, 0], so
    	  // _productStartIndex becomes 3 and _firstProductPosition becomes 4.
    	  _firstProductPosition = _itemTypes.size() + 1;
          _productStartIndex = _itemTypes.size();
          int productListSize = _destResponse.getPrdList().size();
          for (int i = 0; i < productListSize; i++) _itemTypes.add(1);
      } 
      else _itemTypes.add(5);
   }

   public int getFirstProductPosition(){
	   return _firstProductPosition;
   }
   
   
   @Override
   public int getCount() {
      return _itemTypes.size();
   }

   /**
    * Each of these checks treats a null array or list the same as an empty one, so that section
    * gets no row.
    */
   private boolean hasLocalCategories() {
      return _destResponse.getLocalCategoryList() != null
            && _destResponse.getLocalCategoryList().length > 0;
   }
   
   private boolean hasSpecialOffers() {
      return _destResponse.getSpecialOfferList() != null
            && _destResponse.getSpecialOfferList().length > 0;
   }
   
   private boolean hasPrepareDetails() {
      return _destResponse.getPrepareDetails() != null
            && _destResponse.getPrepareDetails().length > 0;
   }

   private boolean hasProducts() {
      return _destResponse.getPrdList() != null
            && _destResponse.getPrdList().size() > 0;
   }

   @Override
   public Object getItem(int position) {
      // Rows are bound straight from _destResponse, so no item object is exposed.
      return null;
   }
   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * Runs for fresh and recycled views alike. Types 3, 5 and 0 need nothing here because their
    * data is set when the view is created.
    */
   private void bindView(View v, int viewType, int position) {
      if (v == null) return ;
      switch(viewType) {
         case 1: { // product view
            ProductBigItemViewHolder vh = (ProductBigItemViewHolder) v.getTag();
            // Example: with _productStartIndex 4, position 6 binds product 2 of the list.
            final Product p = _destResponse.getPrdList().get(position - _productStartIndex);
            vh.bindProduct(p);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.itemLayout.getLayoutParams();
            int margin = DeviceConfig.dpToPx(10);
            // Only the first product row shows the header and has no top margin. Both branches set
            // the margin and visibility because a recycled view may carry either state.
            if(position - _productStartIndex == 0){
            	if(lp != null){
            		lp.setMargins(margin, 0, margin, 0);
            	}
            	vh.headerLayout.setVisibility(View.VISIBLE);
            	vh.headerTitle.setText("精选玩乐");
            } else {
            	if(lp != null){
            		lp.setMargins(margin, margin, margin, 0);
            	}
            	vh.headerLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so that it captures this row's product p,
            // not the product from the view's earlier use.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The call goes through only when a callback is set and it also implements
                  // ProductItemClickedListener.
                  if(_destCallback != null && _destCallback instanceof ProductBigItemViewHolder.ProductItemClickedListener){
                      _destCallback.onProductClicked(p);
                   }
               }
            });
         } break;
         case 2: { // topsearch view
            SingleDestinationTopSearchViewHolder topSearchVH = (SingleDestinationTopSearchViewHolder) v.getTag();
            topSearchVH.setClickListener(_destCallback);
            topSearchVH.bindText("搜索 "+ _destResponse.getCurDest().getName() +" 当地玩乐");
         } break;
         case 4: { // openoffer
                // For this row the view is the DestCategoryCarouselView itself, created in
                // getView, so no tag lookup is needed.
                DestCategoryCarouselView carouselView = (DestCategoryCarouselView)v;
                carouselView.setDatas(_destResponse.getSpecialOfferList());
         } break;
         default: {
            // nothing to bind
         }break;
      }
   }

   @Override
   public int getItemViewType(int position) {
      return _itemTypes.get(position);
   }
   @Override
   public int getViewTypeCount() {
      // Must cover the type numbers 0 to 5 used in buildItems, since ListView expects every
      // getItemViewType result to be below this count.
      return 6;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
     int viewType = getItemViewType(position);
     switch(viewType) {
        case 1: { // product view
           if(convertView == null){
              // The cast requires the adapter to be built with an AndroidDallarelActivity context
              // once a product row appears.
              convertView = new ProductBigItemViewHolder((AndroidDallarelActivity) _context).createView();
              convertView.setBackgroundColor(ColorUtil.getColor2(R.color.white_f2f2f2));
           }
        } break;
        case 2: { // topsearch view
            if(convertView == null){
               convertView = new SingleDestinationTopSearchViewHolder().createView();
            }// do nothing, bind method will update
        } break;
        case 3: { // customCategory
           if (convertView == null) {
              convertView = new SingleDestinationTopCustomCategoryViewHolder().createView();
              SingleDestinationTopCustomCategoryViewHolder viewHolder = (SingleDestinationTopCustomCategoryViewHolder)convertView.getTag();
              viewHolder.setListener(_destCallback);
              // Categories are set only here, so a recycled view keeps the categories and listener
              // it was created with.
              viewHolder.setCategories(_destResponse.getPrepareDetails());
           }
        } break;
        case 4: { // special offer carousel
              if(convertView == null){
                  convertView =  new DestCategoryCarouselView(_context);
                  convertView.setBackgroundColor(ColorUtil.getColor2(R.color.white_f2f2f2));
              }
        } break;
        case 5: { // blank view
           if(convertView == null)
           {
                // Inflated without a parent, which is why the layout params are set explicitly
                // below.
                convertView = LayoutInflater.from(_context).inflate(R.layout.cell_destination_no_product, null, false);
                // The height is the screen height minus the stored status bar height (0 if none is
                // stored), minus width*210/325, minus 98 dp. Example: at 1080 px wide the middle
                // term is 697 px because of integer division.
                int statusHeight = SharedPreferenceUtil.getIntWithDefault(_context , "statusBarHeight" , 0 );
                int emptyViewHeight = DeviceConfig.getScreenHeight() - statusHeight
            		  - DeviceConfig.getScreenWidth() * 210 / 325
            		  -  DeviceConfig.dpToPx(98);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, emptyViewHeight));
           }
        }break;
        case 0: { // category
           if (convertView == null) {
              SingleDestinationProductCategoryViewHolder viewHolder = new SingleDestinationProductCategoryViewHolder();
              convertView = viewHolder.createView();

              viewHolder.setListener(_destCallback);
              viewHolder.setCategories(_destResponse.getLocalCategoryList());
           }
        } break;
        default: {
           if (convertView == null) {
              convertView = new View(_context);
           }
        } 
        break;
     }
      // Binding follows creation for every type, so new and recycled views end up in the same
      // state.
      bindView(convertView, viewType, position);
      return convertView;
   }
}
