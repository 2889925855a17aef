/*
 * Adapter base that sends getView to the subclass's getRefreshAndMoreView and leaves the refresh
 * and load-more requests to the subclass. Subclasses report results through the notify methods,
 * which forward them to listeners that only code in the same package can attach; each notify does
 * nothing while its listener is unset.
 */
package com.dallarel.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AdapterRefreshAndMore extends BaseAdapter {
	
	public static final String TAG = "AdapterRefreshAndMore";
	
	/**
	 * At most one listener of each kind: setting a new one replaces the old, and null detaches it
	 * so the matching notify calls do nothing.
	 */
	public RequestMoreListener mMoreListener;
	public RequestRefreshListener mRefreshListener;
	
	public int mMorePage = 0;
	
	public interface RequestRefreshListener{
		public void onRefreshComplete();
		public void onRefreshFailed();
	}
	
	/**
	 * Package-private, so only code in com.dallarel.widget can attach these listeners.
	 */
	void setRequestMoreListener(RequestMoreListener listener){
		mMoreListener = listener;
	}
	
	void setRequestRefreshListener(RequestRefreshListener listener){
		mRefreshListener = listener;
	}
	
	
	public interface RequestMoreListener{
		public void noMoreDatas(int page);
		public void noMoreDatas();
		public void mayHaveMoreDatas();
		
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
			return getRefreshAndMoreView(position, convertView, parent);
        
    }
    
    protected abstract void requestRefreshData();
    
    protected abstract void requestMoreData(int morePage);
    
    public abstract View getRefreshAndMoreView(int position, View convertView, ViewGroup parent);
    
    
    public void notifyNoMoreData(){
    	if(mMoreListener != null){
			mMoreListener.noMoreDatas();
		}
    }
    
    public void notifyNoMoreData(int page){
    	if(mMoreListener != null){
			mMoreListener.noMoreDatas(page);
		}
    }
    
    public void notifyMayHaveMoreData(){
    	if(mMoreListener != null){
			mMoreListener.mayHaveMoreDatas();
		}
    }
    
    public void notifyRefreshComplete(){
    	if(mRefreshListener != null){
			mRefreshListener.onRefreshComplete();
		}
    }
    
    public void notifyRefreshFailed(){
    	if(mRefreshListener != null){
			mRefreshListener.onRefreshFailed();
		}
    }
    
    /**
     * Only starts a refresh request; the subclass reports the outcome later with
     * notifyRefreshComplete or notifyRefreshFailed.
     */
    public void autoRefresh(){
    	requestRefreshData();
    }
    
    
    

}
