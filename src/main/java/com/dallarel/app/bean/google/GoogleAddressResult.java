/*
 * Holds one address result: its components, its formatted address and the geometry that carries
 * its coordinates.
 */
package com.dallarel.app.bean.google;

public class GoogleAddressResult {
    public GoogleAddressComponent[] address_components;
    public String formatted_address;
    public GoogleGeometry geometry;
    
    public GoogleAddressResult() {
        
    }
}
