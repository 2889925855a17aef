/*
 * Holds a latitude and longitude pair as doubles.
 */
package com.dallarel.app.bean.google;

public class GoogleLocation {
    public double lat;
    public double lng;
    public GoogleLocation() {
        
    }
}
