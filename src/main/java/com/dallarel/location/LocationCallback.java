/*
 * Interface with no methods, so implementing it requires no code.
 */
package com.dallarel.location;

public interface LocationCallback {

}
