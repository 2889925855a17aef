/*
 * Hosts one of six product list fragments, chosen by an integer search type, and builds the
 * intents that launch it. onCreate reads the launch extras into fields, fills the search box with
 * the keywords, and showFragmentForType hides every list fragment before showing or adding the one
 * for the current type under a fixed tag. The local list reports map button clicks through
 * MyViewCallBack, which slides a map fragment over the list, and the next back press removes the
 * map before the activity can close. setUiCallBack installs a callback that receives search box
 * clicks and edit text events. The static factories build launch extras directly or from a URL,
 * and URLs whose listType is empty or 0 go to ProductListActivity instead.
 */
package com.dallarel.app.module.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.presenter.ProductSearchListPresenter;
import com.dallarel.app.module.search.presenter.ProductSearchListPresenter.ProductSearchListUiCallBack;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public class ProductSearchListActivity extends TroadonMvpBaseActivity implements MvpView {

	public static int counter = 0;

	private LinearLayout searchBarLayout;
	private RelativeLayout searchBoxLayout;
	private SearchEditText searchEditText;
	private TextView titleView;
	private TextView searchBoxText;
	private CommonButton backButton;
	
	private ProductMapFragment mapFragment;

	/**
	 * Each field caches the one fragment added under its tag, so later type switches only hide or
	 * show it instead of creating another.
	 */
	private ProductBaseListFragment commonListFragment;
	private ProductBaseListFragment localListFragment;
	private ProductBaseListFragment localPersonListFragment;
	private ProductBaseListFragment hotelFlightListFragment;
	private ProductBaseListFragment travelEssentionalListFragment;
	private ProductBaseListFragment vendorListFragment;

	/**
	 * These initial values are overwritten in readIntentExtras, where a missing string extra
	 * yields null and a missing boolean extra yields false, so showCate, isFilter and the others
	 * end up false unless the intent sets them.
	 */
	private String keywords = "";
	private String destCateName = "";
	private String extraQuery = "";
	private String orderBy = "";
	private String title,arrivalDestIds, arrivalDest,departDestIds,departDest, orderType;
	private boolean showSearchBar = false;
	/**
	 * Selects the list: 0 COMMON, 1 HOTEL_FLIGHT, 2 TRAVEL_ESSENTIONAL, 3 LOCAL, 4 LOCAL_PERSON, 5
	 * VENDOR; any other value adds or shows nothing.
	 */
	private int searchType = 0;
	private boolean showDest = false;
	private boolean showDepartDest = false;
	private boolean showCate = true;
	private boolean showDepartDate = false;
	private boolean isZaodingTun = true;
	private String destCityId, vendorId;
	private String categoryName;
	private boolean isBigPic = false;
	private boolean isFilter = true;
	private boolean showFilterByDate = true;
	private boolean openFilterDateDefault = false;
	private boolean productIsNearby = false;
	private SearchFromTypes fromType;
	/**
	 * Both flags are set to true inside readIntentExtras before it creates the first fragment, so
	 * every fragment built here receives true for them.
	 */
	private boolean intentParsed = false;
	private boolean intentLoaded = false;
	private boolean showCommonProductItem = false;
	private boolean isShowLocalTopBanner = false;

	private MyViewCallBack viewCallBack = new MyViewCallBack();
	/**
	 * True from showMapFragment until the next back press; onBackPressed uses it to decide whether
	 * back closes the map or the activity.
	 */
	private boolean mapShown = false;

	/**
	 * Delegates to newPresenter; getPresenter casts the stored presenter to
	 * ProductSearchListPresenter, so any override of newPresenter must return that type.
	 */
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}

	@SuppressLint("CommitTransaction")
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_product_search_list);

		searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_container);
		titleView = (TextView)findViewById(R.id.titlebar_title);

		searchBoxLayout = (RelativeLayout) findViewById(R.id.search_box_ly);
		searchBoxText = (TextView)searchBoxLayout.findViewById(R.id.search_box_tv);
		searchEditText = (SearchEditText)findViewById(R.id.search_edittext);
		searchEditText.setEditTextHint("搜索商品");
		backButton = (CommonButton)findViewById(R.id.btn_back);
		backButton.setIconId(R.drawable.icon_back, R.drawable.icon_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Must run after searchEditText is looked up, because it writes the keywords into the box
		// and creates the first list fragment from the box's text.
		readIntentExtras();
		
		// Without a search bar the title bar shows the intent title, and a non-empty
		// dest_cate_name replaces it.
		if(!showSearchBar){
			searchBarLayout.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
			if(!TextUtils.isEmpty(this.destCateName))
				titleView.setText(this.destCateName);
		}

		getPresenter().bindUiCallBack();

	}
	
	/**
	 * The search box click reads the uiCallBack field at click time, so a later call swaps the
	 * target, and a null callback makes the click do nothing. The same object also becomes the
	 * edit text's listener.
	 */
	public void setUiCallBack(ProductSearchListUiCallBack uiCallBack){
		this.uiCallBack = uiCallBack;
		
		searchBoxLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ProductSearchListActivity.this.uiCallBack != null){
					ProductSearchListActivity.this.uiCallBack.refreshSearch();
				}
			}
		});
		searchEditText.setSearchEditTextListener(uiCallBack);

	}
	
	/**
	 * Null until setUiCallBack is called.
	 */
	ProductSearchListUiCallBack uiCallBack;

	private ProductSearchListPresenter getPresenter(){
		return (ProductSearchListPresenter)presenter;
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	protected ProductSearchListPresenter newPresenter(){
		return new ProductSearchListPresenter();
	}

	/**
	 * Copies every launch extra into fields, then fills the search box and shows the fragment for
	 * searchType. An absent from_type is passed to SearchFromTypes.getSearchFromTypes as -1.
	 */
	private void readIntentExtras() {
		Intent i = getIntent();
		searchType = i.getIntExtra("types", 0);
		keywords = i.getStringExtra("keywords");
		showSearchBar = i.getBooleanExtra("showsearchbar", false);
		showDest = i.getBooleanExtra("is_show_dest", false);
		showDepartDest = i.getBooleanExtra("is_show_depart_dest", false);
		showCate = i.getBooleanExtra("is_show_cate", false);
		showDepartDate = i.getBooleanExtra("is_show_depart_date", false);
		intentParsed = true;

		arrivalDest = i.getStringExtra("arrivalDest");
		arrivalDestIds = i.getStringExtra("arrivalDestIds");
		departDest = i.getStringExtra("departDest");
		departDestIds = i.getStringExtra("departDestIds");
		orderType = i.getStringExtra("order_type");
		title = i.getStringExtra("title");
		isZaodingTun = i.getBooleanExtra("is_zaodingtun", false);
		destCityId = i.getStringExtra("dest_city_id");
		openFilterDateDefault = i.getBooleanExtra("open_filter_date_default", false);
		destCateName = i.getStringExtra("dest_cate_name");
		productIsNearby = i.getBooleanExtra("product_is_nearby", false);

		isBigPic = i.getBooleanExtra("is_big_pic", false);
		showFilterByDate = i.getBooleanExtra("is_show_filter_by_date", false);
		isFilter = i.getBooleanExtra("isfilter", false);
		fromType = SearchFromTypes.getSearchFromTypes(i.getIntExtra("from_type", -1));
		extraQuery = i.getStringExtra("extra_query");
		categoryName = i.getStringExtra("categoryname");
		intentLoaded = true;
		orderBy = i.getStringExtra("ARG_ORDER_BY");
		showCommonProductItem = i.getBooleanExtra("showcommonproduct_item",false);
		isShowLocalTopBanner = i.getBooleanExtra("isShowLocalTopBanner",false);
		vendorId = i.getStringExtra("arg_vendorid");
		applyKeywords();
		showFragmentForType();
	}

	/**
	 * TextUtils.isEmpty also covers a null keywords value from a missing extra, in which case the
	 * box keeps its current text.
	 */
	private void applyKeywords() {
		if (!TextUtils.isEmpty(keywords)) {
			searchEditText.setEditTextWord(keywords);
		}
	}

	/**
	 * Switches the visible list. A fragment already stored under the new type's tag is reused;
	 * otherwise one is created from the current search text.
	 */
	public void setSearchType(int type) {
		this.searchType = type;
		showFragmentForType();
	}

	/**
	 * Hides all six list fragments in one transaction, then shows or adds the fragment for
	 * searchType in tab_container, so only the current type's list stays visible.
	 * commitAllowingStateLoss lets this run even after the state has been saved, but such a change
	 * may be lost if the activity is then recreated.
	 */
	@SuppressLint("CommitTransaction")
	private void showFragmentForType() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// After a recreation the manager has restored the tagged fragments while the fields are null.
		commonListFragment = restored(commonListFragment, "COMMON");
		hotelFlightListFragment = restored(hotelFlightListFragment, "HOTEL_FLIGHT");
		travelEssentionalListFragment = restored(travelEssentionalListFragment, "TRAVEL_ESSENTIONAL");
		localListFragment = restored(localListFragment, "LOCAL");
		localPersonListFragment = restored(localPersonListFragment, "LOCAL_PERSON");
		vendorListFragment = restored(vendorListFragment, "VENDOR");

		if (commonListFragment != null) {
			ft.hide(commonListFragment);
		}

		if (hotelFlightListFragment != null) {
			ft.hide(hotelFlightListFragment);
		}

		if (travelEssentionalListFragment != null) {
			ft.hide(travelEssentionalListFragment);
		}

		if (localListFragment != null) {
			ft.hide(localListFragment);
		}
		
		if (vendorListFragment != null) {
			ft.hide(vendorListFragment);
		}

		if(localPersonListFragment != null){
			ft.hide(localPersonListFragment);
		}

		// Dismisses the keyboard and clears focus from the search box before lists are swapped.
		hideKeyboard();

		
		// Example: for type 3 on a recreated activity, restored and hasFragment both find "LOCAL",
		// so the existing fragment is shown; on first launch a new one is added with the current
		// search text. A type outside 0 to 5 reaches default, where the transaction is never
		// committed, so the hides are not applied either.
		switch (searchType) {
		case 0:
			// Both checks pass for a fragment recovered by tag, because restored has already put
			// it into the field.
			if (hasFragment("COMMON") && commonListFragment != null) {
				ft.show(commonListFragment).commitAllowingStateLoss();
			} else {
				// The new fragment takes the search box's current text as its query.
				commonListFragment = ProductListCommonFragment.newInstance(searchEditText.getText().toString());
				ft.add(R.id.tab_container, commonListFragment,
						"COMMON").commitAllowingStateLoss();
			}
			break;
		case 1:
			if (hasFragment("HOTEL_FLIGHT")
					&& hotelFlightListFragment != null) {
				ft.show(hotelFlightListFragment).commitAllowingStateLoss();
			} else {
				hotelFlightListFragment = ProductListHotelFlightFragment.newInstance(
						searchEditText.getText().toString(),
						showDest,
						showDepartDest,
						showDepartDate,
						intentLoaded, 
						arrivalDestIds,
						mReferData,
						fromType,
						extraQuery,
						showCommonProductItem);
				ft.add(R.id.tab_container, hotelFlightListFragment,
						"HOTEL_FLIGHT").commitAllowingStateLoss();
			}
			break;
		case 2:
			if (hasFragment("TRAVEL_ESSENTIONAL")
					&& travelEssentionalListFragment != null) {
				ft.show(travelEssentionalListFragment).commitAllowingStateLoss();
			} else {
				travelEssentionalListFragment = ProductListTravelEssentionalFragment
						.newInstance(
								searchEditText.getText().toString(),
								showDest, showCate, destCityId,
								categoryName,
								mReferData,
								extraQuery);
				ft.add(R.id.tab_container, travelEssentionalListFragment,
						"TRAVEL_ESSENTIONAL")
						.commitAllowingStateLoss();
			}
			break;
		case 3:
			// After either branch, viewCallBack is installed as the map button listener. This
			// happens on every switch to type 3, so a fragment recovered after recreation gets the
			// listener again too.
			if (hasFragment("LOCAL") && localListFragment != null) {
				ft.show(localListFragment).commitAllowingStateLoss();
			} else {
				localListFragment = ProductListLocalFragment
						.newInstance(searchEditText.getText().toString(), 
						destCityId, 
						openFilterDateDefault, 
						categoryName, 
						productIsNearby,
						showDest,
						showCate,
						showFilterByDate, intentParsed,
						orderBy, 
						fromType,
						mReferData, 
						extraQuery, isShowLocalTopBanner);
				ft.add(R.id.tab_container, localListFragment,
						"LOCAL").commitAllowingStateLoss();
			}
			((ProductListLocalFragment)localListFragment).setMapButtonListener(viewCallBack);
			break;
		case 4:
			if (hasFragment("LOCAL_PERSON") && localPersonListFragment != null) {
				ft.show(localPersonListFragment).commitAllowingStateLoss();
			} else {
				localPersonListFragment = ProductListLocalPersonListFragment
						.newInstance(searchEditText.getText().toString(), 
								destCityId, 
								openFilterDateDefault, 
								categoryName, 
								productIsNearby,
								showDest,
								showCate,
								showFilterByDate, intentParsed,
								orderBy, 
								fromType,
								mReferData, 
								extraQuery);
				ft.add(R.id.tab_container, localPersonListFragment,
						"LOCAL_PERSON").commitAllowingStateLoss();
			}
			break;
		case 5:
			if (hasFragment("VENDOR") && vendorListFragment != null) {
				ft.show(vendorListFragment).commitAllowingStateLoss();
			} else {
				// Unlike the other types, the vendor list is created from vendorId instead of the
				// search text.
				vendorListFragment = VendorProductListFragment
						.newInstance(vendorId, 
							   destCityId,
							   openFilterDateDefault, 
							   categoryName, 
							   productIsNearby,
							   showDest,					
							   showCate,
							   showFilterByDate,
							   intentParsed,
							   orderBy,
							   fromType,
							   mReferData, 
							   extraQuery);
				ft.add(R.id.tab_container, vendorListFragment,
						"VENDOR").commitAllowingStateLoss();
			}
			break;
		default:
			break;
		}
	}
	public void showCount(String count) {
		searchEditText.setCountText(count);
		searchEditText.showDeleteIcon(false);
	}
	/**
	 * Prefers the cached field and falls back to the fragment the manager holds for the tag. The
	 * result is null when neither exists, and the cast assumes anything under these tags is a
	 * ProductBaseListFragment.
	 */
	private ProductBaseListFragment restored(ProductBaseListFragment fragment, String tag) {
		return fragment != null ? fragment : (ProductBaseListFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	private boolean hasFragment(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		return fm.findFragmentByTag(tag) != null;
	}

	/**
	 * Forwards the local list's products to showMapFragment; only the type 3 branch registers it.
	 */
	public class MyViewCallBack implements ProductListLocalFragment.MapButtonClickedListener {

		@Override
		public void onMapButtonClicked(List<Product> products) {
			showMapFragment(products);
		}
	}

	/**
	 * 如果有地图fragment,隐藏掉
	 */
	@Override
	public void onBackPressed() {
		hideKeyboard();
		// mapShown is cleared even when mapFragment is null, so the next back press goes to the
		// default handling.
		if (mapShown) {
			mapShown = false;
			if (mapFragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// Uses the same enter and exit animations as showMapFragment, this time for the
				// removal.
				ft.setCustomAnimations(R.anim.fragment_slide_down_bottom_in, R.anim.fragment_slide_top_down_out);
				ft.remove(mapFragment).commitAllowingStateLoss();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 显示地图fragment
	 * @param products
	 */
	public void showMapFragment(List<Product> products) {
		// Filter context comes from the local list when it exists; otherwise destId, filterTitle
		// and subtitle stay empty. replace on map_product_container drops any earlier map fragment
		// there, and setting mapShown makes the next back press remove this one.
		String search = searchEditText.getText().toString();
		String destId = "";
		String filterTitle = "";
		String subtitle = "";
		if (localListFragment != null) {
			destId = ((ProductListLocalFragment)localListFragment).getSelectedDestId();
			filterTitle = ((ProductListLocalFragment)localListFragment).getSelectedFilterTitle();
			subtitle = ((ProductListLocalFragment)localListFragment).getSubtitle();
		}

		mapFragment = ProductMapFragment.newInstance(products, SearchFromTypes.FROM_UNKNOWN.getValue(), ProductMapFragment.modeSearch, search, destId, filterTitle, subtitle, extraQuery);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_down_bottom_in, R.anim.fragment_slide_top_down_out);
		ft.replace(R.id.map_product_container, mapFragment).commitAllowingStateLoss();
		mapShown = true;
	}


	/**
	 * Turns null into an empty label.
	 */
	public void setSearchBoxText(String text){
		if(TextUtils.isEmpty(text)){
			text = "";
		}
		searchBoxText.setText(text);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(){
		// The soft keyboard is hidden only when some view has focus; the search box loses focus
		// either way.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm  != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		searchEditText.clearFocus();
	}


	/**
	 * Builds a type 1 launch with a fixed title and departName as the initial search text; destId
	 * is stored under arrivalDestIds as its decimal string. When mReferData is given, the intent
	 * returned by TUrlActionHandler.setReferToIntent is used.
	 */
	public static Intent createHotelFlightIntent(Context context,String departName,boolean showSearchBar,
			boolean showDest,boolean showDepart,boolean showCate,boolean showDepartDate,long destId,ClickReferData mReferData){
		Intent i = new Intent(context,ProductSearchListActivity.class);
		i.putExtra("types",1);
		i.putExtra("title", "机酒套餐");
		i.putExtra("keywords", departName);
		i.putExtra("is_show_dest", showDest);
		i.putExtra("showsearchbar", showSearchBar);
		i.putExtra("arrivalDestIds", String.valueOf(destId));
		i.putExtra("is_show_depart_dest", showDepart);
		i.putExtra("isshowpricefilter", showCate);
		i.putExtra("is_show_depart_date", showDepartDate);
		i.putExtra("showcommonproduct_item",false);
		if(mReferData != null){
			return TUrlActionHandler.setReferToIntent(i, mReferData);
		}
		return i;
	}

	/**
	 * Type 3 launch. The title is blank when the search bar shows, because onCreate displays the
	 * title only when the bar is hidden; searchTag is sent as categoryname.
	 */
	public static Intent createLocalIntent(Context context,String keyWord,boolean showSearchBar,
			boolean showDest,boolean showCate,boolean showOrderFilter, boolean showFilterByDate, boolean isShowLocalTopBanner, String destId,String searchTag,ClickReferData mReferData){
		Intent i = new Intent(context,ProductSearchListActivity.class);
		i.putExtra("types",3);
		i.putExtra("title", showSearchBar ? "" :"当地玩乐");
		i.putExtra("keywords", keyWord);
		i.putExtra("showsearchbar", showSearchBar);
		i.putExtra("dest_city_id", String.valueOf(destId));
		i.putExtra("categoryname", searchTag);
		i.putExtra("is_show_dest", showDest);
		i.putExtra("is_show_cate", showCate);
		i.putExtra("isShowOrderFIlter", showOrderFilter);
		i.putExtra("is_show_filter_by_date", showFilterByDate);
		if(mReferData != null){
			return TUrlActionHandler.setReferToIntent(i, mReferData);
		}
		return i;
	}

	/**
	 * Reuses createLocalIntent with the destination picker off, the category, order and date
	 * filters on, no banner, no tag and no refer data. It then adds the default-date flag and the
	 * home source type.
	 */
	public static Intent createLocalIntentFromHome(Context context,String keyWord,boolean showSearchBar,
			String destId,boolean useToday){
		Intent i = createLocalIntent(context,keyWord,showSearchBar,false,true,true, true, false, destId,"",null);
		i.putExtra("open_filter_date_default", useToday);
		i.putExtra("from_type", SearchFromTypes.FROM_HOME_ORDER_ANY_TIME.getValue());
		return i;
	}

	/**
	 * Same type 3 extras as createLocalIntent, but with the filters fixed. from_type is written
	 * only when nearby is true; otherwise readIntentExtras falls back to -1.
	 */
	public static Intent createNearbyIntent (Context context,String keyWord,boolean showSearchBar,
			String destId,String searchTag,boolean nearby,ClickReferData mReferData){
		Intent i = new Intent(context,ProductSearchListActivity.class);
		i.putExtra("types",3);
		i.putExtra("title", showSearchBar ? "" : "当地玩乐");
		i.putExtra("keywords", keyWord);
		i.putExtra("showsearchbar", showSearchBar);
		i.putExtra("dest_city_id", String.valueOf(destId));
		i.putExtra("categoryname", searchTag);
		i.putExtra("product_is_nearby", nearby);
		i.putExtra("is_show_dest", false);
		i.putExtra("is_show_cate", true);
		i.putExtra("isShowOrderFIlter", true);
		i.putExtra("is_show_filter_by_date", true);
		if(nearby) {
			i.putExtra("from_type", SearchFromTypes.FROM_NEARBY.getValue());
		}
		if(mReferData != null){
			return TUrlActionHandler.setReferToIntent(i, mReferData);
		}
		return i;
	}

	/**
	 * Type 5 launch with the search bar hidden, so keyWord becomes the title bar text; cateId is
	 * sent as categoryname.
	 */
	public static Intent createVendorIntent (Context context,String keyWord,String vendorId,
			String destId,String cateId,ClickReferData mReferData){
		Intent i = new Intent(context,ProductSearchListActivity.class);
		i.putExtra("types",5);
		i.putExtra("title", keyWord);
		i.putExtra("showsearchbar", false);
		i.putExtra("arg_vendorid", vendorId);
		i.putExtra("dest_city_id", String.valueOf(destId));
		i.putExtra("categoryname", cateId);
		i.putExtra("is_show_dest", true);
		i.putExtra("is_show_cate", true);
		
		if(mReferData != null){
			return TUrlActionHandler.setReferToIntent(i, mReferData);
		}
		return i;
	}

	
	public static int getCounter() {
		return counter;
	}

	/**
	 * Routes the keyword to the current type's fragment: type 3 refreshes with it as an id, type 2
	 * selects it as a destination, and type 1 searches for it. Other types, or a type whose
	 * fragment was never created, ignore it.
	 */
	public void updateKeyword(String keyWord) {
		if(searchType == 3){
			if(localListFragment!=null){
				((ProductListLocalFragment) localListFragment).refreshWithId(keyWord);
			}
		}else if(searchType == 2){
			if(travelEssentionalListFragment!=null){
				((ProductListTravelEssentionalFragment) travelEssentionalListFragment).selectDest(keyWord);
			}			
		}else if(searchType == 1){
			if(hotelFlightListFragment!=null){
				((ProductListHotelFlightFragment) hotelFlightListFragment).search(keyWord);
			}			
		}

	}
	
	/**
	 * Turns a '#' fragment into query parameters that Uri can read: each '#' becomes '&' when a
	 * '?' is already present, and '?' otherwise. Example: 'p#listType=3&destId=7' becomes
	 * 'p?listType=3&destId=7', so listType is 3 and this activity is targeted. An empty or '0'
	 * listType goes to createProductListIntent, and an empty or null url returns null.
	 */
	public static Intent createIntentFromUrl(Context context,String url){
		Intent intent = null;
		if(!TextUtils.isEmpty(url)){
			if(url.indexOf("?") >= 0){
				url = url.replace("#", "&");
			}else{
				url = url.replace("#", "?");
			}
			Uri uri = Uri.parse(url);
			String listType = uri.getQueryParameter("listType");
			intent = (TextUtils.isEmpty(listType) || "0".equals(listType))?  createProductListIntent(context,url, uri)
					:createIntentFromUri(context, url, uri);
		}
		return intent;
	}
		
	/**
	 * Known parameters become typed extras and are stripped from the raw query. What remains, with
	 * empty values dropped and tag renamed to topicTag, is sent as extra_query. Example:
	 * 'listType=3&destId=12&tag=food&page=' loses listType and destId to give '&tag=food&page='.
	 * cleanQuery then drops 'page=', the rename gives '&topicTag=food&', and trimming both ends
	 * leaves 'topicTag=food'.
	 */
	public static  Intent createIntentFromUri(Context context, String url, Uri uri)
	{
		Intent intent = new Intent(context, ProductSearchListActivity.class);	
		if(!TextUtils.isEmpty(url) && uri != null){
			String listType = uri.getQueryParameter("listType");
			String isSeachBar = uri.getQueryParameter("isSeachBar");
			String cateName = uri.getQueryParameter("cateName");
			String isDepart = uri.getQueryParameter("isDepart");
			String isDest = uri.getQueryParameter("isDest");
			String isTime = uri.getQueryParameter("isTime");
			String isDate = uri.getQueryParameter("isDate");
			String openDate = uri.getQueryParameter("openDate");
			String isCategory = uri.getQueryParameter("isCategory");
			String isShowBigPic = uri.getQueryParameter("isShowBigPic");
			String isFilter = uri.getQueryParameter("isFilter");
			String refer = uri.getQueryParameter("refer");
			String id1 = uri.getQueryParameter("id1");
			String id2 = uri.getQueryParameter("id2");
			String destId = uri.getQueryParameter("destId");
			String orderBy = uri.getQueryParameter("orderBy");					
			String categoryName = uri.getQueryParameter("categoryName");
			String queryStr = uri.getQueryParameter("queryStr");
			String isShowLocalTopBanner = uri.getQueryParameter("showLocalBanner");
			String query = uri.getQuery();
			query = removeQueryParam(query, "listType");
			query = removeQueryParam(query, "isSeachBar");
			query = removeQueryParam(query, "cateName");
			query = removeQueryParam(query, "isDepart");
			query = removeQueryParam(query, "isDest");
			query = removeQueryParam(query, "isTime");
			query = removeQueryParam(query, "isDate");
			query = removeQueryParam(query, "openDate");
			query = removeQueryParam(query, "isCategory");
			query = removeQueryParam(query, "isShowBigPic");
			query = removeQueryParam(query, "isFilter");
			query = removeQueryParam(query, "refer");
			query = removeQueryParam(query, "id1");
			query = removeQueryParam(query, "id2");
			query = removeQueryParam(query, "destId");
			query = removeQueryParam(query, "switchPage");
			query = removeQueryParam(query, "orderBy");
			query = removeQueryParam(query, "categoryName");
			query = removeQueryParam(query, "queryStr");
			query = removeQueryParam(query, "showLocalBanner");
			query = cleanQuery(query);
			query = query.replace("tag=", "topicTag=");
			query = query.replace("&tag=", "topicTag=");
			// The removals can leave one '&' at either end; these trims drop at most one character
			// on each side.
			if(query.endsWith("&")){
				query = query.substring(0,query.length() - 1);
			}
			if(query.startsWith("&")){
				query = query.substring(1);
			}
			
			// listType must be numeric here; a missing or non-numeric value makes Integer.parseInt
			// throw NumberFormatException.
			intent.putExtra("types",Integer.parseInt(listType));
			intent.putExtra("showsearchbar",isTrueFlag(isSeachBar));
			intent.putExtra("dest_cate_name",cateName);
			intent.putExtra("is_show_depart_dest",isTrueFlag(isDepart));
			intent.putExtra("is_show_dest",isTrueFlag(isDest));					
			intent.putExtra("is_show_depart_date",isTrueFlag(isTime));
			intent.putExtra("is_show_filter_by_date",isTrueFlag(isDate));
			intent.putExtra("open_filter_date_default",isTrueFlag(openDate));
			intent.putExtra("is_show_cate",isTrueFlag(isCategory));
			intent.putExtra("is_big_pic",isTrueFlag(isShowBigPic));
			intent.putExtra("isfilter",isTrueFlag(isFilter));
			intent.putExtra("dest_city_id",destId);
			// id1 and id2 default to empty strings when missing, but refer is stored as read and
			// may be null.
			intent.putExtra(ClickReferData.REFER_CONSTANT,refer);
			intent.putExtra(ClickReferData.ID1_CONSTANT,TextUtils.isEmpty(id1) ? "" : id1);
			intent.putExtra(ClickReferData.ID2_CONSTANT,TextUtils.isEmpty(id2) ? "" : id2);
			intent.putExtra("extra_query", query);					
			intent.putExtra("ARG_ORDER_BY", orderBy);
			intent.putExtra("categoryname", categoryName);
			intent.putExtra("keywords", queryStr);
			intent.putExtra("isShowLocalTopBanner", isTrueFlag(isShowLocalTopBanner));

		}else{
			// Without a url or a parsed uri, the caller gets an intent for MainActivity instead.
			intent = new Intent(context,MainActivity.class);					
		}
		return intent;
	}
	
	/**
	 * Deletes every 'key=value' occurrence, with the value running up to the next '&', then
	 * collapses the doubled '&' left behind. Example: removing destId from 'a=1&destId=5&b=2'
	 * gives 'a=1&&b=2' and then 'a=1&b=2'. Null or empty input is returned unchanged.
	 */
	public static String removeQueryParam(String s,String key){
		if(!TextUtils.isEmpty(s)){
			s = s.replaceAll("(" +key + "=[^&]*)","");
			s = s.replaceAll("&&","&");			
		}
		return s;
	}
	
	/**
	 * Appends '&' so every parameter ends with one, then strips each run of letters-only names
	 * that have empty values. Example: 'a=1&b=&c=' becomes 'a=1&b=&c=&' and then 'a=1&'; the
	 * trailing '&' is left for the caller to trim.
	 */
	public  static String cleanQuery(String query){
		String s = query;
		if(!TextUtils.isEmpty(query)){
			s  = query + "&";
			 s = s.replaceAll("([A-Za-z]*=&)*","");
			 s = s.replaceAll("&&", "&");
		}
		return s;
	}
	
	/**
	 * Only the exact string '1' counts as true; null, '0', 'true' and anything else give false.
	 */
	public static boolean isTrueFlag(String flag){
		if("1".equals(flag))
			return true;
		else
			return false;
	}
	

	
	/**
	 * Builds a ProductListActivity launch. Absent numbers default to -1 for destId and cateId, 0
	 * for radius, and GetProductProxy.unsetDouble for lat and lng; any present but non-numeric
	 * value makes its parse throw NumberFormatException.
	 */
	public static  Intent createProductListIntent(Context context, String url, Uri uri){
		String keyWord = uri.getQueryParameter("queryStr");
		if(keyWord == null){
			keyWord = "";
		}
		String orderBy = uri.getQueryParameter("orderBy");
		if(orderBy == null){
			orderBy = "";
		}
		String destId = uri.getQueryParameter("sceneryId");
		long did = Long.parseLong(TextUtils.isEmpty(destId) ? "0" : destId);
		
		String cityId = uri.getQueryParameter("destId");
		long destId2 =Long.parseLong( TextUtils.isEmpty(cityId) ? "-1" : cityId);
		
		String cateId = uri.getQueryParameter("cateId");
		long cateId2 = Long.parseLong(TextUtils.isEmpty(cateId) ? "-1" : cateId);
		
		String cateName = uri.getQueryParameter("categoryName");
		cateName = TextUtils.isEmpty(cateName) ? "" : cateName;
		
		String cateName1 = uri.getQueryParameter("catName");
		cateName1 = TextUtils.isEmpty(cateName1) ? "" : cateName1;
		
		String radius = uri.getQueryParameter("radius");
		int radius1 = Integer.parseInt(TextUtils.isEmpty(radius) ? "0" : radius);
		
		String searchTag = uri.getQueryParameter("tag");
		searchTag = searchTag == null ? "" : searchTag;
		
		String cateName2 = uri.getQueryParameter("cateName");
		String isSeachBar = uri.getQueryParameter("isSeachBar");
		if(TextUtils.isEmpty(isSeachBar)){
			isSeachBar = "0";
		}
		
		String lat = uri.getQueryParameter("lat");
		double latitude = Double.parseDouble(TextUtils.isEmpty(lat)? "" + GetProductProxy.unsetDouble : lat);
		
		String lng = uri.getQueryParameter("lng");
		double longitude = Double.parseDouble(TextUtils.isEmpty(lng)? "" + GetProductProxy.unsetDouble : lng);
		
		String refer = uri.getQueryParameter("refer");		
		String referId1 = uri.getQueryParameter("id1");		
		String referId2 = uri.getQueryParameter("id2");

		Intent i = new Intent(context,ProductListActivity.class);
		i.putExtra(ClickReferData.REFER_CONSTANT, refer);
		i.putExtra(ClickReferData.ID1_CONSTANT,TextUtils.isEmpty(referId1) ? "" : referId1);
		i.putExtra(ClickReferData.ID2_CONSTANT,TextUtils.isEmpty(referId2) ? "" : referId2);
		i.putExtra("searchKeyWords",keyWord);
		i.putExtra("orderby",orderBy);
		i.putExtra("destId", destId2);
		i.putExtra("destCatId",cateId2);			
		// categoryName wins over catName, and the chosen name, together with cateId, decides
		// searchFrom. Example: with only catName=Food given, destCategoryName is Food and
		// searchFrom is FROM_DEST_CATEGORY even though cateId is -1.
		if(TextUtils.isEmpty(cateName)){
			cateName = cateName1;
		}
		i.putExtra("destCategoryName", cateName);
		if(cateId2 != -1 || !TextUtils.isEmpty(cateName)){
			i.putExtra("searchFrom", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
		}
		i.putExtra("radius", radius1);
		i.putExtra("searchTag", searchTag);
		i.putExtra("lat",latitude);
		i.putExtra("lng",longitude);
		// A missing isSeachBar was defaulted to '0', which gives false here.
		i.putExtra("is_show_search_bar", "1".equals(isSeachBar));			
		// A non-empty cateName overrides destCategoryName last; searchFrom was already decided, so
		// cateName alone never sets it.
		if(!TextUtils.isEmpty(cateName2)){
			i.putExtra("destCategoryName", cateName2);
		}
		return i;
	}
}
