/*
 * Posted redraw for a CircleProgressView; after it runs, it puts itself back in the view's
 * refreshRunnable field for reuse.
 */
package com.dallarel.widget;

class RefreshCircleProgressRunnable implements Runnable {
	
	private int progress;
	final CircleProgressView progressView;
	
	
	RefreshCircleProgressRunnable( CircleProgressView progressView ) {
		this.progressView = progressView;
	}
	
	public void setUp(int progress) {
		this.progress = progress;
	}
	
	@Override
	public void run() {
		progressView.doRefreshProgress( progress );
		progressView.refreshRunnable = this;
	}
}
