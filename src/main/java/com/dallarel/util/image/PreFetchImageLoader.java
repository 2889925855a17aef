/*
 * Downloads images into the file cache ahead of use, fed by a stack of URLs that a single
 * background thread drains. queuePhoto pushes a URL, wakes waiting workers and starts any worker
 * still in the NEW state; the worker pops the most recent URL and calls getBitmap. getBitmap
 * leaves a URL alone when its cache file exists, and otherwise downloads into a second file that
 * is then renamed onto the cache file. clearMyself interrupts the workers and drops the queue,
 * after which queuePhoto does nothing.
 */
package com.dallarel.util.image;

import android.content.Context;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.io.FileCache;
import com.dallarel.util.io.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;

public class PreFetchImageLoader {
	public static final String TAG = "PreFetchImageLoader";
	PhotosQueue photosQueue = new PhotosQueue();
	private PhotosLoader[] threadPool;
	private FileCache fileCache;
	private Context context;
	private Object object = new Object();
	
	public PreFetchImageLoader(Context context, ImageLoaderConfiguration config) {  
		this.context = context;
		// The pool holds one thread; the configuration only supplies its priority.
		int threadNum = 1;
		if (threadPool == null) {
			threadPool = new PhotosLoader[threadNum];
		}
		for (int i = 0; i < threadNum; i++) {
			PhotosLoader t = new PhotosLoader();
			t.setPriority(config.threadPriority);
			threadPool[i] = t;
		}
		this.fileCache = new FileCache(context);
	}
	public PreFetchImageLoader(Context context) {
	    this(context, ConfigurationFactory.getInstance().createDefaultConfiguration(context));
	}

	public void clearMyself() {
		this.stopThread();
		if (photosQueue != null) {
			photosQueue.clearMyself();
			photosQueue = null;
		}
	    for (int i = 0; i < threadPool.length; i++) {
	        threadPool[i] = null;
	    }

	}
	
	public void clearPreFetchQueue() {
		if (photosQueue != null) {
			photosQueue.clearQueue();
		}
	}

	public void queuePhoto(String url) {
		
		Dbg.log(Dbg.SCOPE.TEST, "PreFetch queuePhoto url = " + url);
		if(photosQueue == null){
			return;
		}
		PhotoToLoad p = new PhotoToLoad(url);
		// Pushing and notifying under the stack's monitor, the one the workers wait on, lets a
		// waiting worker wake for this URL.
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}
		try {
			for (int i = 0; i < threadPool.length; i++) {
				// Workers start lazily on the first queued URL; a thread that has already run is
				// no longer NEW and is not started again.
				if (threadPool[i].getState() == Thread.State.NEW)
					threadPool[i].start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the download fails; an existing cache file counts as success without
	 * being inspected.
	 */
	public boolean getBitmap(String url){
		boolean succeed = true;
		File f = fileCache.getFile(url);
		final File rf = fileCache.getFileWithRandomSuffix(url);
		if(f.exists()){
			Dbg.log(Dbg.SCOPE.IMAGELOADER, "PreFetch file exits = " + url);
		}else{
			InputStream is = null;
			OutputStream os = null;
			HttpURLConnection conn = null;
			try{
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Redirects are not followed, so a 3xx answer fails the status check and the call
				// returns false.
				conn.setInstanceFollowRedirects(false);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				is = conn.getInputStream();
				os = new FileOutputStream(rf);
				FileUtil.copyStream(is, os);
				os.close();
				Dbg.log(Dbg.SCOPE.IMAGELOADER, "PreFetch file downloaded = " + url);
				// Deleting and renaming under this lock keeps two getBitmap calls on this instance
				// from replacing the cache file at the same time.
				synchronized (object) {	
					if(!f.exists()){
						rf.renameTo(f);
					}else{
						f.delete();
						rf.renameTo(f);
					}
				}
				is.close();
				os.close();
				// An empty download is removed so a later call fetches it again, though this call
				// still reports success.
				if(f.length() <= 0){
					f.delete();
				}
			}catch(Exception e){
				e.printStackTrace();
				closeQuietly(is);
				closeQuietly(os);
				if (conn != null) {
					conn.disconnect();
				}
				succeed = false;
			}
		}
		return succeed;
	}
	
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Task for the queue
	 */
	private class PhotoToLoad {
		public String url;
		public PhotoToLoad(String u) {
			url = u;
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		public void clearMyself() {
			if (photosToLoad != null) {
				photosToLoad.clear();
				photosToLoad = null;
			}
		}
		
		public void clearQueue() {
			if (photosToLoad != null) {
				photosToLoad.clear();
			}
		}
		public synchronized void clean(String url) {
			if (photosToLoad != null && photosToLoad.size() > 0) {	
				int j = 0;
				// The index advances only past an entry that does not match, because remove shifts
				// later entries down onto j.
				while (j < photosToLoad.size()) {
					try {
						if (photosToLoad.get(j) != null) {
							if (photosToLoad.get(j).url.equals(url)) {
								photosToLoad.remove(j);
							} else {
								j++;
							}
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Thread for downloading images
	 */
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0) {
							photosQueue.photosToLoad.wait();
						}
					}
					PhotoToLoad loader = null;
					// Size is checked again before popping, since the wait can end without a new
					// URL, or another worker may have taken it.
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() != 0) {
							loader = photosQueue.photosToLoad.pop();
						}
					}
					if (loader != null) {
						getBitmap(loader.url);
					}
					// Thread.interrupted clears the flag; an interrupt during wait arrives instead
					// as InterruptedException, which also ends the loop.
					if (Thread.interrupted()){
						break;
					}
				}
			} catch (InterruptedException e) {

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stopThread(){
		for (int i = 0; i < threadPool.length; i++) {
			if (threadPool[i] != null)
			threadPool[i].interrupt();
		}
	}
	
}
