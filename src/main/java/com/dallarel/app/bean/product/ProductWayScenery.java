/*
 * Extends Scenery with a fromGis flag, exposed through a getter and setter. The private Parcel
 * constructor only passes the parcel to Scenery and reads nothing for fromGis.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;

import com.dallarel.app.bean.dest.Scenery;

public class ProductWayScenery extends Scenery {
	
	protected boolean fromGis;
	
	private ProductWayScenery(Parcel in) {
		super(in);
	}

	public boolean isFromGis() {
		return fromGis;
	}

	public void setFromGis(boolean fromGis) {
		this.fromGis = fromGis;
	}
	
}
