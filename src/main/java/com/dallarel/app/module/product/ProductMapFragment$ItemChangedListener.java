package com.dallarel.app.module.product;

import com.dallarel.app.bean.product.Product;

/**
 * Used by both the map and the list widget; bounds arrive as two lat/lng pairs.
 */
public interface ProductMapFragment$ItemChangedListener{
	public void onPageSelected( int position );
	public void onMarkerSelected( int position );
	public void onBoundsChanged( double maplat1,double maplng1,double maplat2,double maplng2);
	public void onAddToJourney( int position, Product product );
}
