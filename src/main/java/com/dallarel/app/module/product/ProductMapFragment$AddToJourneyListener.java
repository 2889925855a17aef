package com.dallarel.app.module.product;

import com.dallarel.app.bean.product.Product;

/**
 * Set by the host to receive add-to-journey taps together with the item's position.
 */
public interface ProductMapFragment$AddToJourneyListener{
	public void onAddToJourney( int position, Product product );

}
