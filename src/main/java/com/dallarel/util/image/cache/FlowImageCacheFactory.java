/*
 * An eagerly created singleton with a private constructor. It holds a synchronized Hashtable from
 * string keys to FlowImageCache instances, which is empty after construction.
 */
package com.dallarel.util.image.cache;

import com.dallarel.util.image.cache.memory.FlowImageCache;

import java.util.Hashtable;

public class FlowImageCacheFactory {
	
	private static final FlowImageCacheFactory instance = new FlowImageCacheFactory();
	private Hashtable<String, FlowImageCache> cacheMap;
	
	private FlowImageCacheFactory()
	{
		cacheMap = new Hashtable<String, FlowImageCache>();
		
	}
}
