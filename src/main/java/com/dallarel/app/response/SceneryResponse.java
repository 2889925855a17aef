/*
 * Scenery list response with no members beyond BaseListResponse<Scenery>.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.Scenery;

public class SceneryResponse extends BaseListResponse<Scenery> {
	
}
