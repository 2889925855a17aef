/*
 * Integer codes for download states: ready, downloading, finished, paused and error.
 */
package com.dallarel.util.io;

public class DownloadStatus {
	
	public static int STATUS_READY      = 0;
	public static int STATUS_DOWNLOADING = 1;
	public static int STATUS_FINISHED  	= 2;
	public static int STATUS_PAUSED    	= 3;
	public static int STATUS_ERROR		= 4;
	
	public DownloadStatus() {
		
	}
}
