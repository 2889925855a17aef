package com.dallarel.app.module.product;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.search.SearchFromTypes;

/**
 * Listener shared by the map and list widgets; it forwards their events to the fragment.
 */
class ProductMapFragment$1 implements ProductMapFragment$ItemChangedListener {

	ProductMapFragment$1(final ProductMapFragment productMapFragment) {
		fragment = productMapFragment;
	}

	@Override
	public void onBoundsChanged(double maplat1, double maplng1,
			double maplat2, double maplng2) {
		// A bounds change within 500 ms of the last accepted one is dropped, not delayed; the -1
		// start lets the first change through.
		if( System.currentTimeMillis() - fragment.lastMoveTime > 500L ){
			fragment.lastMoveTime = System.currentTimeMillis();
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
		ProductMapFragment.access$5700(fragment, position);
	}

	@Override
	public void onAddToJourney(int position, Product product) {
		if(fragment.addToJourneyListener != null) {
			fragment.addToJourneyListener.onAddToJourney(position, product);
		}
	}
	
	final ProductMapFragment fragment;
}
