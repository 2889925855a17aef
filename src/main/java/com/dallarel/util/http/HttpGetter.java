/*
 * Holds only a package-visible debug-log scope, set to HTTPGET.
 */
package com.dallarel.util.http;

import com.dallarel.util.debug.Dbg.SCOPE;

public class HttpGetter
{
	static SCOPE scope = SCOPE.HTTPGET;
}
