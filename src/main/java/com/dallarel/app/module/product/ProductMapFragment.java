/*
 * Shows products on a map together with a horizontal list widget, and reloads them as the map
 * moves. onCreate reads the arguments that newInstance stored. onCreateViewDelegate builds the
 * views once, prepares a GetProductsListModel for the current mode, and wires one
 * MapListChangedListener to both widgets. When the map bounds change, the listener asks the model
 * for products in the new area, at most once per 500 ms unless refresh clears the throttle. The
 * model reports back through reqHandler to onHandleData, which replaces products and updates both
 * widgets. listType, products, lastMoveTime and productsModel are the state these paths share.
 */
package com.dallarel.app.module.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.module.journey.AddProductForJourneyActivity;
import com.dallarel.app.module.search.AmapCustomWidget;
import com.dallarel.app.module.search.MapListHorizontalScrollListWidget;
import com.dallarel.app.module.search.MapListHorizontalScrollListWidget.OnProductItemClicked;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.util.net.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductMapFragment extends BaseFragment implements View.OnClickListener, OnProductItemClicked{
	
	private AmapCustomWidget mapWidget;
	MapListHorizontalScrollListWidget listWidget;
	private View rootView;
	/**
	 * Argument bundle keys; newInstance writes them and onCreate reads them back.
	 */
	public static String productsKey = "products_map";
	public static String fromKey = "products_from";
	public static String mapTypesKey = "search_map_types";
	public static String departureDateKey = "departure_date";
	public static String queryKey = "query";
	public static String destIdKey = "destID";
	public static String categoryNameKey = "categoryname";
	public static String extraQueryKey = "extra_query";
	
	/**
	 * Values for listType. The mode decides how the model is set up, which area request is made
	 * and which refer code a click sends.
	 */
	public static int modeProductList = 0;
	public static int modeJourney = 1;
	public static int modeSearch = 2;
	
	private String query;
	private String destId;
	private String categoryName;
	private String extraQuery;
	
	private String departureDate;
	
	GetProductsListModel productsModel;
	private ArrayList<Product> products = new ArrayList<Product>();
	
	SearchFromTypes fromType;
	int listType = modeProductList;
	
	private View searchAreaButton;
	
	long lastMoveTime = -1L;// time of the last map-bounds request, used to throttle requests
	private long journeyId = -1L;
	
	/**
	 * One instance is given to both the map and the list widget, so events from either reach this
	 * fragment.
	 */
	ItemChangedListener itemChangedListener = new MapListChangedListener(this);
	
	/**
	 * Short form with no query strings. onCreate then reads the query, destination, category and
	 * extra query as null and the departure date as "".
	 */
	public static ProductMapFragment newInstance( List<Product> prdList,int fromType, int searchMapTypes){
		ProductMapFragment pmf = new ProductMapFragment();
		
		Bundle b = new Bundle();
		// Copies the list into an ArrayList for putParcelableArrayList; a null prdList throws
		// NullPointerException in the ArrayList constructor.
		b.putParcelableArrayList(productsKey,new ArrayList<Product>(prdList));
		b.putInt(fromKey, fromType);
		b.putInt(mapTypesKey, searchMapTypes);
		pmf.setArguments(b);
		
		return pmf;
	}
	
	public static ProductMapFragment newInstance( List<Product> prdList,int fromType, int searchMapTypes,String query,String destId,String categoryName,String departureDate,String extra_query){
		ProductMapFragment pmf = new ProductMapFragment();
		
		Bundle b = new Bundle();
		b.putParcelableArrayList(productsKey,new ArrayList<Product>(prdList));
		b.putInt(fromKey, fromType);
		b.putInt(mapTypesKey, searchMapTypes);
		b.putString(queryKey, query);
		b.putString(destIdKey, destId);
		b.putString(categoryNameKey, categoryName);
		b.putString(departureDateKey, departureDate);
		b.putString(extraQueryKey, extra_query);
		pmf.setArguments(b);
		
		return pmf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			products = getArguments().getParcelableArrayList(productsKey);
			fromType = SearchFromTypes.getSearchFromTypes(getArguments().getInt(fromKey));
			listType = getArguments().getInt(mapTypesKey);
			// Only the departure date gets a default (""); the other strings stay null when
			// absent.
			departureDate = getArguments().getString(departureDateKey,"");
			query = getArguments().getString(queryKey);
			destId = getArguments().getString(destIdKey);
			categoryName = getArguments().getString(categoryNameKey);
			extraQuery = getArguments().getString(extraQueryKey);
		}
	}
	
	@Override
	public View onCreateViewDelegate(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The view tree is built only on the first call and reused on later ones, so the mode
		// setup below runs once per fragment instance.
		if( rootView == null ){
			rootView = inflater.inflate(R.layout.activity_product_map, container, false);
			mapWidget = (AmapCustomWidget) rootView.findViewById(R.id.map_widget);
			listWidget = (MapListHorizontalScrollListWidget) rootView.findViewById(R.id.list_widget);
			listWidget.setType(listType);
			
			searchAreaButton = rootView.findViewById(R.id.refresh_button);
			searchAreaButton.setOnClickListener(this);
			
			productsModel = new GetProductsListModel(reqHandler);
			// Product-list mode copies the host's model only when the host is a
			// ProductListActivity. Journey mode casts the host to AddProductForJourneyActivity, so
			// it must be one. Search mode, or any ProductSearchListActivity host that skipped the
			// first two branches, switches listType to search and sets the query parameters.
			if( listType == modeProductList  && getActivity() != null && getActivity() instanceof ProductListActivity ){
				productsModel.copyFrom(((ProductListActivity)getActivity()).getModel());
			}else if( listType == modeJourney){
				productsModel.copyFrom(((AddProductForJourneyActivity)getActivity()).getProductsModel());
				productsModel.setSourceTag(departureDate);
			}else if(listType == modeSearch ||
						(getActivity() != null && getActivity() instanceof ProductSearchListActivity) ){
				listType = modeSearch;
				productsModel.setQueryParams(query, destId, categoryName,departureDate,extraQuery);
			}
			
			listWidget.setItemClickedListener(this);
			
			mapWidget.setChangedListener(itemChangedListener);
			listWidget.setChangedListener(itemChangedListener);
			
			// Puts the argument products on the map before any bounds request has returned.
			mapWidget.initMap(getChildFragmentManager(),products);
			mapWidget.setZoomGetNewPrd(true);
		}
		// A reused view must be detached from its previous container first; adding a view that
		// still has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if( parent != null ){
			parent.removeView( rootView );
		}
		
		// Without a network connection only a toast is shown; the view is still returned.
		if (!NetUtil.isNetworkAvailable(getActivity()))
		{
			ToastUtil.showAppToastRes(R.string.connection_tip);
		}
		
		return rootView;
	}
	
	@Override
	public void onHandleData(int message) {
		switch( message ){
			// These three codes are handled alike; all other codes are ignored.
			case 12033:
			case 12040:
			case 12061:{
				synchronized (this) {
					// Shallow copy: the list is new, but its Product objects are the same ones the
					// model holds.
					products = new ArrayList<Product>( productsModel.getRelatedProducts() );
					// Both branches hide the list when the result is empty. The map is still
					// updated below, even with an empty list.
					if( listType == modeJourney ){
						if( productsModel.getRelatedProducts().size() > 0 ){
							listWidget.setVisibility( View.VISIBLE );
							listWidget.setItemList( products, null );
						}else{
							listWidget.setVisibility( View.GONE );
						}
					}else if( listType == modeProductList || listType == modeSearch){
						if( productsModel.getRelatedProducts().size() > 0 ){
							listWidget.setVisibility( View.VISIBLE );
							listWidget.setItemList( products, null );
						}else{
							listWidget.setVisibility( View.GONE );
						}
					}
					mapWidget.setMapDataList( products, true );
				}
			}break;
			default:{
				
			}
		}
	}
	
	@Override
	public void onProductClicked(long pid) {
		ClickReferData clickReferData = null;
		// The refer code depends on the mode. Journey mode also sends journeyId as text, which is
		// "-1" until setJourneyId is called.
		if( listType == modeProductList|| listType == modeSearch){
			clickReferData = new ClickReferData(218, "", "");
		}else if( listType == modeJourney ){
			clickReferData = new ClickReferData(222, "" + journeyId , "" );
		}
		
		ModuleFactory.getInstance().openProductPage( getActivity(), pid, clickReferData,ProductMapFragment.class.getName() );
	}
	
	public void setJourneyId( long jid ){
		this.journeyId = jid;
	}
	
	/**
	 * Marks only the first product with a matching id. The widget is notified even when nothing
	 * matched.
	 */
	public void markAddedToJourney( long pid ){
		Iterator<Product> it = products.iterator();
		while( it.hasNext() ){
			Product p = it.next();
			if( p.getProductId() == pid ){
				p.setAddedIntoJourney( true );
				break;
			}
		}
		if( listWidget != null ){
			listWidget.notifyAddToJourneyDataChanged();
		}
		
	}
	
	AddToJourneyListener addToJourneyListener;
	public void setAddToJourneyListener( AddToJourneyListener listener ){
		this.addToJourneyListener = listener;
	}
	
	private void selectPage( int position ){
		if( listWidget != null ){
			listWidget.selectPage( position );
		}
	}
	
	/**
	 * 按地图当前的范围重新搜索商品, 不受移动地图时的限频
	 */
	final void refresh() {
		// Setting lastMoveTime to -1 makes the time difference exceed 500 ms, so the next
		// onBoundsChanged call is not throttled.
		lastMoveTime = -1L;
		if (mapWidget != null) {
			mapWidget.onCameraChanged(null, 0);
		}
	}

	final void selectMapMarker( int position ){

		if( mapWidget != null ){
			mapWidget.selectedMapMarker( position );
		}
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
			case R.id.refresh_button:{
				refresh();
			}break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Forwards widget events to the fragment it was given: bounds changes become model requests,
	 * and selections and add-to-journey go to the fragment's methods and listener.
	 */
	static class MapListChangedListener implements ItemChangedListener {

		MapListChangedListener(final ProductMapFragment productMapFragment) {
			fragment = productMapFragment;
		}

		@Override
		public void onBoundsChanged(double maplat1, double maplng1,
				double maplat2, double maplng2) {
			// Throttle example: with lastMoveTime 10000, a call at 10300 (300 ≤ 500) is dropped,
			// and a call at 10600 runs and sets lastMoveTime to 10600. A dropped call is not
			// queued, but the refresh button can force the next one through.
			if( System.currentTimeMillis() - fragment.lastMoveTime > 500L ){
				fragment.lastMoveTime = System.currentTimeMillis();
				// Product-list mode asks for nearby products, search mode for products in the
				// area, and every other mode, journey included, for products in range. The weekend
				// flag goes only to the first and last.
				if( fragment.listType == ProductMapFragment.modeProductList ){
					fragment.productsModel.requestNearbyProducts(maplat1, maplng1, maplat2, maplng2, fragment.fromType == SearchFromTypes.FROM_CATEGORY_WEEKEND);
				}else if(fragment.listType == ProductMapFragment.modeSearch){
					fragment.productsModel.requestProductsInArea(maplat1, maplng1, maplat2, maplng2);
				}else{
					fragment.productsModel.requestProductsInRange(maplat1, maplng1, maplat2, maplng2, fragment.fromType == SearchFromTypes.FROM_CATEGORY_WEEKEND);
				}
			}
		}

		@Override
		public void onMarkerSelected(int position) {
			fragment.selectMapMarker(position);
		}

		@Override
		public void onPageSelected(int position) {
			fragment.selectPage(position);
		}

		@Override
		public void onAddToJourney(int position, Product product) {
			// Without a registered listener, add-to-journey events are dropped.
			if(fragment.addToJourneyListener != null) {
				fragment.addToJourneyListener.onAddToJourney(position, product);
			}
		}
	
		final ProductMapFragment fragment;
	}

	/**
	 * When the animation ends, it loads items into the list widget, then rotates the widget's
	 * rotationX from 90 to 0 over 300 ms. Both fields must be set before the animation ends.
	 */
	static class FlipBackAnimatorListener implements Animator.AnimatorListener {

		ArrayList items;
		ProductMapFragment fragment;
		@Override
		public void onAnimationCancel(Animator v) {
		
		}

		@Override
		public void onAnimationEnd(Animator v) {
			fragment.listWidget.setItemList( items, null );
			ObjectAnimator change = ObjectAnimator.ofFloat(fragment.listWidget, "rotationX", 90,0);
			change.setDuration(300).start();
		
		}

		@Override
		public void onAnimationRepeat(Animator v) {
		
		}

		@Override
		public void onAnimationStart(Animator v) {
		
		}

	}

	public interface AddToJourneyListener{
		public void onAddToJourney( int position, Product product );

	}

	/**
	 * Callbacks shared by the map and list widgets for page and marker selection, bounds changes
	 * and add-to-journey.
	 */
	public interface ItemChangedListener{
		public void onPageSelected( int position );
		public void onMarkerSelected( int position );
		public void onBoundsChanged( double maplat1,double maplng1,double maplat2,double maplng2);
		public void onAddToJourney( int position, Product product );
	}
}
