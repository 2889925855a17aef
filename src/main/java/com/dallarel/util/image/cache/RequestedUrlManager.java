/*
 * An eagerly created singleton with a private constructor and a static list of requested URL
 * strings that starts empty.
 */
package com.dallarel.util.image.cache;

import java.util.ArrayList;

public class RequestedUrlManager {
static private RequestedUrlManager instance = new RequestedUrlManager();
private static ArrayList<String> requestedUrls = new ArrayList<String>();

private RequestedUrlManager()
{
	
}
}
