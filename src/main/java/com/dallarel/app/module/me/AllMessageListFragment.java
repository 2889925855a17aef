/*
 * Shows the user's messages in a draggable list. GetUserMessageModel loads and pages the messages
 * and ModifyUserMessageModel deletes them, and both report back through reqHandler to onHandleData
 * or onHandleErrMsg with a numeric request id. The first successful load creates a
 * MessageListAdapter over the model's items; later loads, refreshes and appends hand the model's
 * items to that same adapter. Edit mode and selection changes update the title and edit button of
 * the hosting MyMessageListActivity, so the fragment must be attached to that activity.
 * lastActionOk records whether the latest model callback reported success or an error.
 */
package com.dallarel.app.module.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.model.account.GetUserMessageModel;
import com.dallarel.app.model.account.ModifyUserMessageModel;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.text.StringUtil;

public class AllMessageListFragment extends BaseFragment
	implements MessageListAdapter.LoadMoreAndRefreshListener, TornerexDragableListView.DragableListViewCallBack {

    protected  GetUserMessageModel messageModel;
    
    protected  ModifyUserMessageModel modifyModel;
	/**
	 * Mirrors setEditMode; a page append keeps the edit title while it is set.
	 */
	private boolean editMode;

	private TornerexDragableListView listView;
	protected LoadingView loadingView;
	protected MessageListAdapter adapter;
	
	private MySelectedItemsListener selectedItemsListener;
	

	private boolean lastActionOk = true;

	public static AllMessageListFragment newInstance(){
		return new AllMessageListFragment();
	}

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_message_list, container, false);
		selectedItemsListener = new MySelectedItemsListener(this);

		// The models exist only after this method runs, so loadData and the other model calls need
		// the view to have been created first.
		messageModel = new GetUserMessageModel(reqHandler);
		modifyModel = new ModifyUserMessageModel(reqHandler);
		loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        listView = (TornerexDragableListView) view.findViewById(R.id.my_message_list);
		listView.initListView(this);
		// The request only starts here; its result arrives later through reqHandler, after the
		// loading indicator is already showing.
		loadData();
		loadingView.loading();
		return view;
	}
	
    public void loadData() {
        messageModel.requestItems();
	}

	@Override
	public void onHandleData(int id) {
		lastActionOk = true;
		switch (id) {
		case 11010:
			showList();
			break;
		case 11011:
			appendList();
			// In edit mode the edit title is left in place after more items arrive.
			if(!editMode){
			    ((MyMessageListActivity)getActivity()).showDefaultTitle();
			}
			break;
		case 11018:
			refreshList();
			//刷新成功后修改状态
			((MyMessageListActivity)getActivity()).showDefaultTitle();
			break;
		// After a delete the whole list is requested again behind the loading indicator and the
		// title returns to normal.
		case 11023:
			loadingView.loading();
			ToastUtil.showAppToast("删除成功");
			loadData();
			
			((MyMessageListActivity)getActivity()).showDefaultTitle();
			break;
		}
		// Runs for every id, listed or not, and needs adapter to exist; only showList, called
		// directly or from refreshList, creates it.
		if(messageModel.hasMore()){
			adapter.notifyMayHaveMoreData();
		}else{
			adapter.notifyNoMoreData();
		}
	}

	@Override
	public void onHandleErrMsg(int id, int code, String msg) {
		lastActionOk = false;
		switch (id) {
		case 11010:
			loadingView.error();
			break;
		}
		// Code 2002 shows the empty placeholder instead of the base handling; for id 11010 the
		// loading view is first switched to its error state.
		if (code == 2002)
			showEmptyState();
		else
			super.onHandleErrMsg(id, code, msg);
	}

	private void showEmptyState() {
		if(loadingView != null)
			loadingView.showEmptyView(R.drawable.placeholder_emptylist, getResources().getString(R.string.album_list_empty));
	}

    public void showList() {
		loadingView.ok();
		// The first call builds the adapter and the touch listener; later calls only swap in the
		// model's items. Selection and refresh listeners are set again each time.
		if (adapter == null) {
			adapter = new MessageListAdapter(messageModel.getItems(), getActivity ());
			adapter.setMessageModel(messageModel);
			listView.setAdapter(adapter);
			listView.setOnTouchListener(new PassThroughTouchListener(this));
		}else{
			adapter.setMessages(messageModel.getItems());
		}
		adapter.setSelectionListener(selectedItemsListener);
		adapter.setRefreshListener(this);
		if (messageModel.hasMore())
			adapter.notifyMayHaveMoreData();
		else
			adapter.notifyNoMoreData();
		// Runs after ok(), so an empty result replaces the list with the blank message
		// placeholder.
		updateEmptyState();
		// Tells the list whether the model reports more pages.
		listView.refreshFinished(messageModel.hasMore());
	}

	public void appendList() {

		adapter.setMessages(messageModel.getItems());
		if (messageModel.hasMore())
			adapter.notifyMayHaveMoreData();
		else
			adapter.notifyNoMoreData();
		updateEmptyState();
		listView.loadMoreFinished(messageModel.hasMore());
	}
	
	
	
	/**
	 * adapter为空时与showList()做同样的处理。
	 */
	public void refreshList() {
		
		if(adapter == null){
			showList();
		}else{
		    loadingView.ok();
			if(adapter != null){
				adapter.setMessages(messageModel.getItems());
				if (messageModel.hasMore())
					adapter.notifyMayHaveMoreData();
				else
					adapter.notifyNoMoreData();
			}
			updateEmptyState();
			listView.refreshFinished(messageModel.hasMore());
		}
		
	}

	private void updateEmptyState() {
		// Only shows the placeholder; a non-empty list leaves the loading view as it is, and
		// showList and refreshList call ok() beforehand.
		if(messageModel.getItems().size() == 0)
				loadingView.showEmptyView(R.drawable.blank_message, StringUtil.getStringById(R.string.message_blank));
	}
	
	
	/**
	 * Before the adapter exists only the flag is stored; leaving edit mode also clears the
	 * selection.
	 */
	public void setEditMode(boolean mode){
		this.editMode = mode;
		if (adapter != null) {
			adapter.setSelectionMode(editMode);
			if (!editMode)
				adapter.clearSelection();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ignored until onCreateViewDelegate has created the model.
	 */
	@Override
	public void onLoadMore() {
		if(messageModel != null)
		    messageModel.loadMore();
	}
	
	@Override
	public void onRefresh2() {
		if(messageModel != null)
		    messageModel.requestItems();
		
	}

    /**
     * The refresh callbacks from both implemented interfaces end in messageModel.requestItems().
     */
    @Override
    public void onRefresh() {
        messageModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        // Unlike onLoadMore there is no null check, so this needs the view to have been created.
        messageModel.loadMore();        
    }
	
	public void deleteSelected(){
		// Sends the ids selected in the adapter, so it needs the list to have been shown.
		modifyModel.modify(adapter.getSelectedIds());
	}

	/**
	 * True after the last onHandleData call and false after the last onHandleErrMsg call; it
	 * starts as true.
	 */
	public boolean lastActionOk(){
		return lastActionOk;
	}

	/**
	 * Shows the host activity's edit button when items are selected and hides it when the
	 * selection clears, casting the activity each time.
	 */
	static class MySelectedItemsListener implements MessageListAdapter.OnListItemSelected
	{
		final AllMessageListFragment fragment;
	
		MySelectedItemsListener(AllMessageListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public void onItemsSelected()
		{
			((MyMessageListActivity)fragment.getActivity()).showEditButton();
		}

		@Override
		public void onSelectionCleared()
		{
			((MyMessageListActivity)fragment.getActivity()).hideEditButton();
		}
	}
}
