/*
 * Turns search recommendations (destinations, suggested words, products and categories) into one
 * flat, sectioned list for an Android list view. Each setter stores its data, calls rebuildItems
 * to recompute three per-row lists (view type, section title index, section title text) and then
 * notifies the view. getView switches on the row's type, inflates or recycles a row view whose
 * holder is kept in the view tag, binds the matching data and forwards clicks to the listener.
 * Helper methods map a row position back to a data index by recomputing section offsets with the
 * same has* checks rebuildItems uses, so the two must change together. setKeyword only stores the
 * keyword; it takes effect on the next getView call.
 */
package com.dallarel.app.module.main;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.AutoCompleteWord;
import com.dallarel.app.bean.search.SearchCategoryHintItem;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.module.plaza.DestCountryViewHolder;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.DestTag;
import com.dallarel.app.widget.taggroup.ICustomTag;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.widget.SettingButton;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommandListAdapter extends BaseAdapter{

	private static final int ITEM_TYPE_TITLE = 0;
	private static final int ITEM_TYPE_DEST = 1;
	private static final int ITEM_TYPE_DEST_COUNTRY = 6;
	private static final int ITEM_TYPE_AWORD = 2;
	private static final int ITEM_TYPE_HOT_PRODUCT = 3;
	private static final int ITEM_TYPE_MORE_PRODUCT = 4;
	private static final int ITEM_TYPE_PRODUCT_MORE = 5;
	private static final int ITEM_TYPE_CATEGORY = 7;
	/**
	 * Receives row clicks; every click handler checks it for null, so clicks are ignored while it
	 * is unset.
	 */
	ViewItemOnclickedListener listener;

	private Context context ; 
	/**
	 * setDests splits incoming destinations between these two lists by country level.
	 */
	private List<DestBean> cityDests = new ArrayList<DestBean>();
	private List<DestBean> countryDests = new ArrayList<DestBean>();
	private List<Product> products = new ArrayList<Product>();
	private List<AutoCompleteWord> autoCompleteWords = new ArrayList<AutoCompleteWord>();
	private List<SearchCategoryHintItem> hintCategories = new ArrayList<SearchCategoryHintItem>();
	/**
	 * Parallel per-row lists rebuilt together by rebuildItems, so all three always have getCount()
	 * entries.
	 */
	private List<Integer> itemTypes = new ArrayList<Integer>();
	private List<Integer> itemGroups = new ArrayList<Integer>();
	private List<String> itemTitles = new ArrayList<String>();
	private String keyword = "";
	

	private boolean hasMoreProducts = false;
	/**
	 * Row index of the products section title, set only when a products section is built;
	 * getProduct offsets from it.
	 */
	private int productSectionStart = -1 ; 
	/**
	 * Shared spans for the keyword-matching part and the rest of highlighted texts.
	 */
	ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ColorUtil.getColor2(R.color.search_keyword_highlighted));
	ForegroundColorSpan normalSpan = new ForegroundColorSpan(ColorUtil.getColor2(R.color.search_keyword_normal));
	
	public RecommandListAdapter(Context context){
		super();
		this.context = context; 
	}
	
	public void setListener(ViewItemOnclickedListener listener) {
		this.listener = listener;
	}
	

 
	
	/**
	 * The flag must be set before rebuildItems runs, since it decides whether the more-products
	 * link row is added.
	 */
	public void setProducts(List<Product> products, boolean hasMoreProducts){
		this.hasMoreProducts = hasMoreProducts; 
		this.products.clear();
		if(products!=null){
			this.products.addAll(products);
		}
		rebuildItems();
		notifyDataSetChanged();
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword ; 
	}
	
	public void setDests(List<DestBean> dests){
		this.cityDests.clear();
		this.countryDests.clear();
		if(dests!=null){
			for(DestBean bean: dests){
				if(bean.isCountryLevel()){
					countryDests.add(bean);
				}else{
					cityDests.add(bean);
				}
			}
		}
		rebuildItems();
		notifyDataSetChanged();
	}
	
	public void setAutoCompleteWords(List<AutoCompleteWord> aWords){
		this.autoCompleteWords.clear();
		if(aWords!=null){
			this.autoCompleteWords.addAll(aWords);
		}
		rebuildItems();
		notifyDataSetChanged();
	}
	
	
	
	
	/**
	 * Sections are laid out in a fixed order (countries, cities, suggested words, products,
	 * categories), and each present section starts with a title row. For every row, the group
	 * entry is the index of its section title and the title entry is the section name. Example:
	 * with countries and cities, the types are [title, country, title, city] and the groups are
	 * [0, 0, 2, 2].
	 */
	private void rebuildItems(){
		itemTypes.clear();
		itemGroups.clear();
		itemTitles.clear();
		int parentIndex ;
		

		if(hasCountryDests()){
			itemTypes.add(ITEM_TYPE_TITLE);//title
			parentIndex = itemTypes.size()-1;
			// A destination section adds only one content row, which shows all of its destinations
			// as tags.
			itemTypes.add(ITEM_TYPE_DEST_COUNTRY);
			itemGroups.add(parentIndex);
			itemGroups.add(parentIndex);
			itemTitles.add("国家/目的地");
			itemTitles.add("国家/目的地");
		}
		
		if(hasCityDests()){
			itemTypes.add(ITEM_TYPE_TITLE);//title
			parentIndex = itemTypes.size()-1;
			itemTypes.add(ITEM_TYPE_DEST);
			itemGroups.add(parentIndex);
			itemGroups.add(parentIndex);
			itemTitles.add("城市");
			itemTitles.add("城市");
		}
		
	
		if(hasAutoCompleteWords()){
			itemTypes.add(ITEM_TYPE_TITLE);//title
			parentIndex = itemTypes.size()-1;
			itemTitles.add("你是不是想搜");
			itemGroups.add(parentIndex);
			// Unlike destinations, one row is added for each suggested word.
			for(int i=0 ;i<autoCompleteWords.size() ; i++ ){
				itemTypes.add(ITEM_TYPE_AWORD);
				itemGroups.add(parentIndex);
				itemTitles.add("你是不是想搜");
			}
		}
		
		
		
		
		if(hasProducts()){
			// Recorded before the title is added, so it points at the title row itself.
			productSectionStart  = itemTypes.size();
			itemTypes.add(ITEM_TYPE_TITLE);
			parentIndex = itemTypes.size()-1;
			itemTitles.add("商品");
			itemGroups.add(parentIndex);
			// link to more products 
			if(hasMoreProducts){
				itemTypes.add(ITEM_TYPE_MORE_PRODUCT);
				itemGroups.add(parentIndex);
				itemTitles.add("商品");
			}
			for(int i=0;i<products.size() ; i++){
				itemTypes.add(ITEM_TYPE_HOT_PRODUCT);
				itemGroups.add(parentIndex);
				itemTitles.add("商品");
			}
			
			// A trailing "view more" row is added only for ten or more products.
			if(products.size()>=10){
				itemTypes.add(ITEM_TYPE_PRODUCT_MORE);
				itemGroups.add(parentIndex);
				itemTitles.add("商品");
			}
			
		}
		
		if(hasHintCategories()){
			itemTypes.add(ITEM_TYPE_TITLE);//title
			parentIndex = itemTypes.size()-1;
			itemTitles.add("全部频道");
			itemGroups.add(parentIndex);
			for(int i=0; i<hintCategories.size() ; i++){
				itemTypes.add(ITEM_TYPE_CATEGORY);
				itemGroups.add(parentIndex);
				itemTitles.add("全部频道");
			}
		}
		
	}
	
	private boolean hasProducts() {
		return products!=null&&products.size()>0;
	}

	@Override
	public int getCount() {		
		return itemTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	//called with minindex(0) to maxindex(count-1)
	@Override
	public int getItemViewType(int position) {
		// Returns the row's type from itemTypes; otherwise falls back to the base adapter's type.
		if(position>=0&&position<=itemTypes.size()){
			return itemTypes.get(position);
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Row type ids run from 0 to 7, and the list view needs every type to be below this count.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		// Recycled convertViews come from rows of the same type, so the cast of each tag below
		// matches that type's holder.
		int type = getItemViewType(position);
		switch(type){
		case ITEM_TYPE_TITLE:
			SubTitleHolder holder = null;
			if(convertView==null){
				holder = new SubTitleHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.row_search_recommand_header, parent	, false);
				holder.titleView = ((TextView)convertView.findViewById(R.id.search_recomand_header_text));
				convertView.setTag(holder);
			}else{
				holder = (SubTitleHolder)convertView.getTag();
			}
			// Title rows and content rows share one title list, so a title row shows its own
			// section name.
			holder.titleView.setText(getItemTitle(position));
			retView = convertView;
			break;
		case ITEM_TYPE_DEST:
			DestCountryViewHolder catholder = null;
			if(convertView==null){
				catholder = new DestCountryViewHolder();
				convertView = catholder.createView();
			}else{
				// Reused rows take their holder from the view tag; the null check below skips
				// binding if none is found there.
				catholder = (DestCountryViewHolder)convertView.getTag();
			}
			if(catholder!=null){
				catholder.setDests(getDests());
				// A fresh tag listener is attached on every bind, so a recycled row reports the
				// destination of the tag clicked now, along with the tag's index within the group.
				catholder.setOnTagClickListener(new TagGroup.OnTagClickListener() {
					
					@Override
					public void onTagClicked(ITag tag, int position) {
						DestTag dest = (DestTag)tag;
						if(listener !=null){
							listener.onDestClicked(dest.getDest(), position);
						}
					}
				});
			}
			retView = convertView;
			break;
		case ITEM_TYPE_DEST_COUNTRY :
			catholder = null;
			if(convertView==null){
				catholder = new DestCountryViewHolder();
				convertView = catholder.createView();
			}else{
				catholder = (DestCountryViewHolder)convertView.getTag();
			}
			if(catholder!=null){
				// Same binding as the city row, but fed the country-level destinations.
				catholder.setDests(countryDests);
				catholder.setOnTagClickListener(new TagGroup.OnTagClickListener() {
					
					@Override
					public void onTagClicked(ITag tag, int position) {
						DestTag dest = (DestTag)tag;
						if(listener !=null){
							listener.onDestClicked(dest.getDest(), position);
						}
					}
				});
			}
			retView = convertView;
			break;
		case ITEM_TYPE_AWORD:
			// The holder is created only for a new row; recycled rows reuse the one stored in
			// their tag.
			final AutoCompleteViewHolder AutoCompleteViewHolder = (convertView==null)?new AutoCompleteViewHolder(this):(AutoCompleteViewHolder)convertView.getTag() ; 
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.auto_complete_word_cell, parent ,false);
				AutoCompleteViewHolder.textView =((TextView)convertView.findViewById(R.id.tv_autocomplete_word));
				convertView.setTag(AutoCompleteViewHolder);
			}
			final AutoCompleteWord word = getAutoCompleteWord(position);
			// Null or empty words leave the row's text and click listener as they were.
			if(word!=null&&!TextUtils.isEmpty(word.getWord())){
				SpannableString ss = new SpannableString(word.getWord());
				// Colours the first trimmed-keyword-length characters as highlighted and the rest
				// as normal; this is skipped when the keyword is longer than the word. Example:
				// keyword " ab " trims to length 2, so for "abcd" the range 0–2 is highlighted and
				// 2–4 is normal.
				if(keyword.trim().length()<=word.getWord().length()){
					ss.setSpan(highlightSpan, 0, keyword.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(normalSpan, keyword.trim().length(), word.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				AutoCompleteViewHolder.textView.setText(ss);
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onWordClicked(word.getWord());
						}
					}
				});
			}
			retView = convertView ; 
			break ;
		case ITEM_TYPE_HOT_PRODUCT:
			final ViewHolderHint hintHolder = (convertView==null)?new ViewHolderHint(this):(ViewHolderHint)convertView.getTag();
			if(convertView==null){
				convertView = 	LayoutInflater.from(context).inflate(R.layout.search_hint_cell, parent	, false);
				hintHolder.titleView =(TextView) convertView.findViewById(R.id.search_cell_hint_title);
				hintHolder.markerView = (ProductMarker) convertView.findViewById(R.id.search_cell_hint_markers);
				hintHolder.priceView =(TextView) convertView.findViewById(R.id.search_cell_hint_price);
				convertView.setTag(hintHolder);
			}
			final Product product =  getProduct(position);
			// Category is shown and source is hidden on every bind, since a recycled view may
			// carry other visibility.
			convertView.findViewById(R.id.search_cell_hint_category).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.search_cell_hint_source).setVisibility(View.GONE);
			
			hintHolder.titleView.setText(product.getProductName());
			// Content products show no price and no discount marker.
			if ( product.isContentProduct() ) {
				hintHolder.markerView.setVisibility(View.GONE);
				hintHolder.priceView.setText("");
			
			} else {
				double currentPrice = product.getSalePrice();
				
				// Starts from the sale price and counts a discount when it is below the original
				// price.
				boolean hasDicount = product.getSalePrice() < product.getOriginalPrice() ; 
				// During a seckill window (server time after display time and not after end time),
				// its sale price replaces the current price and marks a discount.
				if (product.isSecKill()
						&& DateUtil.isAfter(GetServerTimeModel.currentServerTime(), StringUtil.parseDateTime(product.getSecKillInfo().getDisplay()))
						&& !DateUtil.isAfter(GetServerTimeModel.currentServerTime(), StringUtil.parseDateTime(product.getSecKillInfo().getEnd())))
				{
					currentPrice = product.getSecKillInfo().getSalePrice();
					hasDicount = true ;  
				}

				// The earnest check runs after seckill, so if both windows are active the earnest
				// price is the one shown.
				if (product.isEarnest()
						&& DateUtil.isAfter(GetServerTimeModel.currentServerTime(), StringUtil.parseDateTime(product.getEarnestInfo().getStart()))
						&& !DateUtil.isAfter(GetServerTimeModel.currentServerTime(), StringUtil.parseDateTime(product.getEarnestInfo().getEnd())))
				{
					currentPrice = product.getEarnestInfo().getSalePrice();
					hasDicount = true;
				}

				
				hintHolder.markerView.setVisibility(hasDicount?View.VISIBLE:View.GONE);
				// The marker gets a single solid promo tag in the highlight colour with white
				// text.
				if(hasDicount){
					MyProductTag tag = new MyProductTag("促");
					tag.setTagBgColor(ColorUtil.getColor2(R.color.search_keyword_highlighted));
					tag.setTagSolid(true);
					tag.setTagTextColor(ColorUtil.getColor2(R.color.white));
					List<ICustomTag> tags = new ArrayList<ICustomTag>();
					tags.add(tag);
					hintHolder.markerView.setTagsList(tags);
				}
				hintHolder.priceView.setText("\uffe5" + TornerexStringUtil.formatNumber(currentPrice) + "起");
			}
			
			
			// The click listener captures this position's product and sends back its id.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onProductClicked(product.getProductId());
					}
				}
			});
			
			
			retView = convertView;
			break;
		case ITEM_TYPE_MORE_PRODUCT:
			// A new button is built on every call and convertView is ignored, so these rows are
			// never recycled.
			SettingButton settings = new SettingButton(context);
			settings.setLineVisible(true, false);
			
			// The label embeds the current keyword in quotes between two resource strings.
			String text = StringUtil.getStringById(R.string.vo_add_tag_result)+"\""+keyword+"\"的"+StringUtil.getStringById(R.string.common_product);
			SpannableString ss = new SpannableString(text);
			// The whole label is first set to the normal colour, then the keyword part is overlaid
			// with the highlight.
			ss.setSpan(normalSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(highlightSpan, 6, keyword.length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			settings.setText(ss);
			settings.setTextColor(context.getResources().getColor(R.color.main));
			settings.setLineVisible(true, false);
			settings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			settings.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// Asks the listener to run a full search instead of opening a single
						// product.
						listener.onSearchClicked();
					}
				}
			});
			retView = settings;
			break;
		case ITEM_TYPE_PRODUCT_MORE:
			// Like the link above, a new button is built on each call; clicking it calls
			// onMoreClicked.
			settings = new SettingButton(context);
			settings.setText("查看更多");
			settings.setTextColor(context.getResources().getColor(R.color.main));
			settings.setLineVisible(true, false);
			settings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			settings.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onMoreClicked();
					}
				}
			});
			
		
			
			retView = settings;
			break;
	
		case ITEM_TYPE_CATEGORY:
			final HintCateViewHolder cateHolder = (convertView==null)?new HintCateViewHolder(this):(HintCateViewHolder)convertView.getTag();
			if(convertView==null){
				convertView = 	LayoutInflater.from(context).inflate(R.layout.search_hint_category_cell, parent	, false);
				cateHolder.nameView =(TextView) convertView.findViewById(R.id.tv_autocomplete_word);
				cateHolder.countView =(TextView) convertView.findViewById(R.id.search_cell_hint_cate_count);
				convertView.setTag(cateHolder);
			}
			// The category comes from getHintCategory's offset mapping of the position.
			final SearchCategoryHintItem cate =  getHintCategory(position);
			
			cateHolder.nameView.setText(cate.getCategoryName());
			// The count text is the category's total count followed by a fixed suffix.
			cateHolder.countView.setText(cate.getTotalCnt()+"商品");
			retView = convertView;
			break;
		default:
			// Unknown types return convertView unchanged, which may be null.
			retView = convertView;
			break;
		}
		return retView;
	}


	private boolean hasCityDests() {
		return cityDests!=null&&cityDests.size()>0;
	}

	private boolean hasCountryDests() {
		return countryDests!=null&&countryDests.size()>0;
	}
	private boolean hasHintCategories() {
		return hintCategories!=null&&hintCategories.size()>0;
	}
	
	private boolean hasAutoCompleteWords(){
		return autoCompleteWords!=null&&autoCompleteWords.size()>0;
	}

	/**
	 * Skips two rows for each destination section present, plus the suggested-words title.
	 * Example: with countries and cities, rows 0–3 are destinations and row 4 is the title, so
	 * position 5 gives 5 - 1 - 4 = 0, the first word.
	 */
	private AutoCompleteWord getAutoCompleteWord(int position){
		int autoIndex = 0 ;
		if(hasCountryDests()){
			autoIndex +=2;
		}
		if(hasCityDests()){
			autoIndex ++;
			autoIndex ++;
		}
		position = position - 1 - autoIndex;
		return autoCompleteWords.get(position);
	}
	
	private SearchCategoryHintItem getHintCategory(int position){
		int index = 0 ;
		if(hasCountryDests()){
			index +=2;
		}
		if(hasCityDests()){
			index ++;
			index ++;
		}
		if(hasAutoCompleteWords()){
			index ++;
			index += autoCompleteWords.size();
		}
	
		position = position - 1 - index ;
		return hintCategories.get(position);
	}
	private Product getProduct(int position){
		// Products start one row after the section title, or two rows after it when the
		// more-products link is present. Example: with productSectionStart 7 and hasMoreProducts,
		// position 9 maps to 9 - 7 - 2 = 0.
		return hasMoreProducts?products.get(position-productSectionStart-2):products.get(position-productSectionStart-1);
	}
	

	private List<DestBean> getDests(){
		// Only city destinations; the city row binds these, while the country row reads
		// countryDests directly.
		return cityDests;
	}
	
	
	
	public int getItemGroup(int position){
		// Gives the index of the row's section title row, or -1 for positions at or past the end.
		return (position>=getCount())?-1:itemGroups.get(position);
	}
	public String getItemTitle(int position){
		// Out-of-range positions, negative ones included, give an empty title.
		return (position>=0&&position<getCount())?itemTitles.get(position):"";
	}

	/**
	 * Callbacks for the clickable rows: destination tags, suggested words, products, the
	 * more-products link and the view-more button.
	 */
	public interface ViewItemOnclickedListener{
		void onDestClicked(DestBean dest, int indexInGroup);
		void onWordClicked(String word);
		void onProductClicked(long productId);
		void onSearchClicked();
		void onMoreClicked();
	}
 
}
