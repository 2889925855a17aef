/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.dallarel.location;

public class GeoInfoUtil{

}
