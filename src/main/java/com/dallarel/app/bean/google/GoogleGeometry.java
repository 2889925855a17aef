/*
 * Wraps the location point inside an address result's geometry.
 */
package com.dallarel.app.bean.google;

public class GoogleGeometry {
    public GoogleLocation location;
    
    public GoogleGeometry() {
        
    }
}
