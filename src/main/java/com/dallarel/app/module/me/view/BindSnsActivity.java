/*
 * Shows a list of third-party platform accounts with each one's bind status, and passes row taps
 * and authorization results to a BindSnsPresenter. onCreate builds the views and then asks the
 * presenter to start binding. From there the presenter drives the screen through the IbindSnsView
 * methods: it pushes the list, errors and loading state, and hands over a callback. Rows send
 * their taps to that callback once refreshSnsList gives it to the adapter. onResume and
 * onActivityResult forward to the presenter, so it sees the user coming back and any authorization
 * result.
 */
package com.dallarel.app.module.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.module.me.presenter.BindSnsPresenter;
import com.dallarel.app.module.me.presenter.BindSnsPresenter.BindSnsUiCallBack;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class BindSnsActivity extends TroadonMvpBaseActivity implements IbindSnsView{
	
	private ListView listView;
	private LoadingView loadingView;
	private SnsAdapter adapter;
	/**
	 * Set by the presenter through setUiCallBack; it stays null until then and reaches the adapter
	 * only when refreshSnsList runs.
	 */
	private BindSnsUiCallBack uiCallBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_sns);
		
		// Views and the adapter are created before the presenter starts, because showSnsList uses
		// the adapter with no null check.
		initViews();
		
		((BindSnsPresenter)presenter).initBinding();
	}
	
	/**
	 * createPresenter2 delegates here, so a subclass can override this to supply another
	 * presenter.
	 */
	protected BindSnsPresenter newPresenter() {
		return new BindSnsPresenter();
	}
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}

	private void initViews(){
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter keeps this activity as the context for inflating rows.
		adapter = new SnsAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	/***************************************************
	 * 
	 * IbindSnsView
	 * 
	 ***************************************************/

	@Override
	public void showSnsList(List<SnsItem> data) {
		adapter.setItems(data);
		
	}

	@Override
	public void showError(int errorID, String errorInfo) {
		loadingView.showEmptyView(errorID, errorInfo);
	}

	@Override
	public void refreshSnsList() {
		// Rows read the adapter's listener at tap time, so this also applies to rows already on
		// screen.
		adapter.setItemClickListener(this.uiCallBack);
	}

	@Override
	public void showLoading() {
		if(loadingView != null)
			loadingView.loading();
	}

	@Override
	public void hideLoading() {
		if(loadingView != null)
			loadingView.ok();
		
	}
	
	@Override
	public Activity getHostActivity() {
		return this;
	}
	
	@Override
	public void setUiCallBack(BindSnsUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((BindSnsPresenter)presenter).cancelWxLogin();
	}
	
	/**
	 *  第3方授权的回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((BindSnsPresenter)presenter).handleActivityResult(requestCode, resultCode, data);
	}

	public interface OnSnsItemClickedListener{
		public void onItemBind(SnsItem item);
		public void onItemUnbind(SnsItem item);
	}

	/**
	 * setItemClickListener accepts a BindSnsUiCallBack and stores it in an
	 * OnSnsItemClickedListener field, so the callback type must implement that interface.
	 */
	public static class SnsAdapter extends BaseAdapter{
		private List<SnsItem> items = new ArrayList<SnsItem>();
		OnSnsItemClickedListener itemClickListener;
		final BindSnsActivity activity;

		public SnsAdapter(BindSnsActivity activity){
			super();
			this.activity = activity;
		}
		/**
		 * Copies the entries into the adapter's own list, so later changes to newList do not show;
		 * a null list empties the adapter.
		 */
		public void setItems(List<SnsItem> newList){
			this.items.clear();
			if (newList != null){
				this.items.addAll(newList);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			// A new row gets its ViewHolder as its tag in createView, and a recycled row already
			// carries one, so the cast below is valid in both cases.
			if(convertView==null){
				ViewHolder holder = new ViewHolder(this);
				itemView = holder.createView();
			}else{
				itemView = convertView;
			}
			ViewHolder tempHolder = (ViewHolder) itemView.getTag();
			tempHolder.bind(items.get(position));
			return itemView;
		}
	
		public void setItemClickListener(BindSnsUiCallBack listener){
			this.itemClickListener = listener;
		}

		static class ViewHolder{

			View itemView;
			TextView nameView;
			TextView statusView;
			ImageView iconView;
			final SnsAdapter adapter;

			ViewHolder(SnsAdapter adapter) {
				super();
				this.adapter = adapter;
			}
			public View createView(){
				// Inflated with a null parent, so the row is not attached here; the ListView adds
				// it.
				itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.bind_sns_item, null);
				nameView = (TextView)itemView.findViewById(R.id.name);
				statusView = (TextView) itemView.findViewById(R.id.status);
				iconView = (ImageView)itemView.findViewById(R.id.icon);
				itemView.setTag(this);
				return itemView;
			}
	
			/**
			 * The helpers look up child views by id again inside itemView rather than using the
			 * cached fields. The click listener is replaced on every bind, so a recycled row
			 * always acts on the item it currently shows.
			 */
			final void bind(final SnsItem item){
				setName(itemView,item.getPlatformName());
				loadIcon(itemView, ApiConfig.getPicUrl(item.getPlatformIconDomain(), item.getPlatformIcon()),item.getPlatformId());
				setStatus(itemView,item.getBindStatusStr());
				setStatusColor(itemView,item.getBindStatus());
				itemView.setOnClickListener(new RowClickListener(this, item));
			}
			private void setName(View view,String name){
				if(view!=null){
					TextView nameView = ((TextView)view.findViewById(R.id.name));
					if(nameView!=null)
						nameView.setText(name);
				}
			}
			private void setStatus(View view,String status){
				if(view!=null){
					TextView nameView = ((TextView)view.findViewById(R.id.status));
					if(nameView!=null)
						nameView.setText(status);
				}
			}
			private void setStatusColor(View view,int state){
				if(view!=null){
					TextView textStatus = ((TextView)view.findViewById(R.id.status));
					if(textStatus!=null){
						// Status 1 uses the darker font color; any other value, for example 0,
						// uses the hint color.
						if(state==1){
							textStatus.setTextColor(ColorUtil.getColor2(R.color.font_black2));
						}else{
							textStatus.setTextColor(ColorUtil.getColor2(R.color.text_hint));
						}
					}
				}
			}
			private void loadIcon(View view,String url,String id){
				if(view!=null){
					ImageView img = ((ImageView)view.findViewById(R.id.icon));
					if(img!=null){
						// A switch on a String throws NullPointerException if id is null. Ids "1",
						// "7" and "4" show a bundled drawable at once and pass the same drawable
						// into the load options, while the remote icon is fetched. Any other id
						// uses the default options with no preset image.
						switch(id){
						case "1":
							img.setImageResource(R.drawable.weibo_icon);
							ImageLoader.displayImageWithOptions(url, img, TDisplayImageOptions.INSTANCE.getTempDisplayImageOptions(R.drawable.weibo_icon), new TaoImageLoadingListener(img), null);
							break;
						case "7":
							img.setImageResource(R.drawable.wechat_icon);
							ImageLoader.displayImageWithOptions(url, img, TDisplayImageOptions.INSTANCE.getTempDisplayImageOptions(R.drawable.wechat_icon), new TaoImageLoadingListener(img), null);
							break;
						case "4":
							img.setImageResource(R.drawable.renren_icon);
							ImageLoader.displayImageWithOptions(url, img, TDisplayImageOptions.INSTANCE.getTempDisplayImageOptions(R.drawable.renren_icon), new TaoImageLoadingListener(img), null);
							break;
						default:
							ImageLoader.displayImageWithOptions(url, img, TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), new TaoImageLoadingListener(img), null);
							break;
						}
					}
				}
			}

			static class RowClickListener implements View.OnClickListener {
				final ViewHolder holder;
				final SnsItem item;

				RowClickListener(ViewHolder holder, SnsItem item) {
					this.holder = holder;
					this.item = item;
				}

				@Override
				public void onClick(View view) {
					// Items with status 1 and canUnbind 1 go to onItemBind, and with any other
					// canUnbind value a toast is shown. Items with any other status and canBind 1
					// go to onItemUnbind, and otherwise a toast is shown. If no listener is set, a
					// permitted tap does nothing.
					if(item.getBindStatus()==1){
						if(item.getCanUnbind()==1){
							if(holder.adapter.itemClickListener!=null){
								holder.adapter.itemClickListener.onItemBind(item);
							}
						}else{
							ToastUtil.showAppToastRes(R.string.bind_unable_to_unbind);
						}
					}
					if(item.getBindStatus()!=1){
						if(item.getCanBind()==1){
							if(holder.adapter.itemClickListener!=null){
								holder.adapter.itemClickListener.onItemUnbind(item);
							}
						}else{
							ToastUtil.showAppToastRes(R.string.bind_unable_to_bind);
						}
					}
				}
			}
		}
	}
}
