/*
 * Holds one address component: its long name, short name and type tags.
 */
package com.dallarel.app.bean.google;

public class GoogleAddressComponent {
    public String long_name;
    public String short_name;
    public String[] types;
    public GoogleAddressComponent() {
        
    }
}
