/*
 * Typed list response of Pgc items with no members of its own.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.pgc.Pgc;

public class FavPgcListResponse extends com.dallarel.app.response.BaseListResponse<Pgc> {
    
}
