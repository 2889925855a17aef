/*
 * Declares no methods; it serves only as a type that classes can implement.
 */
package com.dallarel.location;

public interface GeoInfoHandler {

}
