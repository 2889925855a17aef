package com.dallarel.app.module.me.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.resource.ColorUtil;

/**
 * Holds one row's views. createView stores the holder as the row's tag, and getView reads it back
 * when the row is recycled.
 */
class BindSnsActivity$SnsAdapter$ViewHolder{

	View itemView;
	TextView nameView;
	TextView statusView;
	ImageView iconView;
	final BindSnsActivity$SnsAdapter adapter;

	BindSnsActivity$SnsAdapter$ViewHolder(BindSnsActivity$SnsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	public View createView(){
		// With a null root, the layout params on the item layout's root element are ignored.
		itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.bind_sns_item, null);
		nameView = (TextView)itemView.findViewById(R.id.name);
		statusView = (TextView) itemView.findViewById(R.id.status);
		iconView = (ImageView)itemView.findViewById(R.id.icon);
		itemView.setTag(this);
		return itemView;
	}
	
	/**
	 * Every call resets all fields and replaces the click listener, so a recycled row never keeps
	 * the previous item's state or handler.
	 */
	final void bind(final SnsItem item){
		setName(itemView,item.getPlatformName());
		// The icon URL is built from the icon domain and path. The platform id picks the
		// placeholder.
		loadIcon(itemView, ApiConfig.getPicUrl(item.getPlatformIconDomain(), item.getPlatformIcon()),item.getPlatformId());
		setStatus(itemView,item.getBindStatusStr());
		setStatusColor(itemView,item.getBindStatus());
		itemView.setOnClickListener(new BindSnsActivity$SnsAdapter$ViewHolder$1(this, item));
	}
	/**
	 * Looks the view up again rather than using the nameView field. A null view or a missing id
	 * makes this a no-op.
	 */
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
				// bindStatus 1 draws font_black2. Every other value draws text_hint.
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
				// A switch on a String throws NullPointerException when id is null.
				switch(id){
				// Ids "1", "7" and "4" show a bundled icon at once and keep it as the placeholder
				// while the remote icon loads. Other ids use the default options.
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

}
