/*
 * Runs image downloads on one shared pool of two threads. getInstance lazily creates the single
 * instance, whose constructor creates the static executor. doLoadImage queues a task that opens
 * the URL, decodes the stream into a Bitmap and hands it to the callback.
 */
package com.brilavia.tools.downloadLogo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 * 
 */
public class CommonThreadPool {

	private static ExecutorService mExecutorService;
	private static CommonThreadPool mCommonThreadPoolInstance;
	private static final int DEFAULT_THREAD_NUM = 2;

	private CommonThreadPool() {
		mExecutorService = Executors.newFixedThreadPool(DEFAULT_THREAD_NUM);
	}

	public synchronized static CommonThreadPool getInstance() {
		if (mCommonThreadPoolInstance == null) {
			mCommonThreadPoolInstance = new CommonThreadPool();
		}
		return mCommonThreadPoolInstance;
	}

	public void doLoadImage(final String urlStr,
			final ImageCallBack imageCallBack) {
		// The callback runs on a pool thread, not the caller's thread. Any exception is only
		// printed, and the callback is then not called.
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(urlStr);
					InputStream is = url.openStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
					imageCallBack.imageLoaded(bitmap);// 加载完了图片之后通过接口将数据传入实现类
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}
