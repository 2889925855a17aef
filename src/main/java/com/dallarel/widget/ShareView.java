/*
 * Presents a share dialog and sends shared content to WeChat, Weibo, QQ, SMS, the clipboard, an
 * in-app community screen or any app that accepts an image. Callers store content with a
 * setShareData overload, then call either buildShareView to let the user pick from a list, or
 * jumpToShare to go straight to one channel chosen by filterType bits. Both paths end in
 * ShareAdapter.invokeShareIntent, which caches the share image on a background task and then calls
 * shareIntent. SDK channels that need a bitmap then pass through doShare and shareToPublic. The
 * dialog, progress dialog and share fields are instance state that these steps read and overwrite.
 */
package com.dallarel.widget;

import com.dallarel.app.troadon.R;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.ShareDataPool;
import com.dallarel.app.ShareUtil;
import com.dallarel.app.bean.Inner_ShareObj;
import com.dallarel.app.module.product.view.ShareToOnTheRoadActivity;
import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.framework.ClipboardManager;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageTag;
import com.dallarel.util.io.FileCache;
import com.dallarel.util.io.FileUtil;
import com.tornerex.app.imageloader.core.TornerexImageSize;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;
import com.tornerex.lib.util.text.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * app分享组件 兼容4.4以后的短信分享。
 *
 */
public class ShareView implements IShare{

	/**
	 * Channel type ids run from 1 to 8 in declaration order and are stored in
	 * ShareIntentItem.type. They differ from the filterType bits: bit 1 is Sina, 2 WeChat friend,
	 * 4 Moments, 8 SMS, 16 QQ friend, 32 QQ zone, 64 community and 128 copy link.
	 */
	public static final int TYPE_WX_PUBLIC = 1;// 微信朋友圈
	public static final int TYPE_WX_FRIEND = TYPE_WX_PUBLIC + 1;// 微信好友
	public static final int TYPE_SINA = TYPE_WX_FRIEND + 1;
	public static final int TYPE_SMS = TYPE_SINA + 1;
	public static final int TYPE_QQ_FRIEND = TYPE_SMS + 1;
	public static final int TYPE_QQ_ZONE = TYPE_QQ_FRIEND + 1;
	public static final int TYPE_COPY = TYPE_QQ_ZONE + 1;
	public static final int TYPE_ZLS = TYPE_COPY + 1;
	/**
	 * 127 sets bits 1 through 64, so every channel except copy link (bit 128) is selected by
	 * default.
	 */
	public static final int DEFAULT_FILTER = 127;

	/**
	 * Full channel list for the expanded dialog: the SDK channels plus every other app that
	 * handles image sharing, filled once by buildShareView.
	 */
	List<ShareIntentItem> data = new ArrayList<ShareIntentItem>();
	/**
	 * Subset chosen by filterType bits; when non-empty it is shown first, and the footer swaps in
	 * data.
	 */
	List<ShareIntentItem> filterData = new ArrayList<ShareIntentItem>();
	String imageUrl = "";
	String link = "";
	String txt = "";
	String title = "";
	String tag = "";
	/**
	 * Most paths cast this to AndroidDallarelActivity, so it must be one.
	 */
	Context context;
	/**
	 * Shared by the picker and showNoIntall; item clicks and the OK button dismiss whichever
	 * dialog was built last.
	 */
	AlertDialog dialog;
	/**
	 * Replaced by each loading step (invokeShareIntent, doShare); the callbacks dismiss whichever
	 * instance is current.
	 */
	ProgressDialog progressDialog;
    String zlsShareTxt = "";
    long productId = 0;
	boolean userSina = true; // 是否显示微博分享
	private boolean enableMore = true;
	private int filterType = DEFAULT_FILTER;
	
	/**
	 * Set before the picker is dismissed by an item tap, so ShareDismissListener can tell a pick
	 * from a cancel.
	 */
	public boolean isItemClicked = false;

	public ShareView(Context c) {
		context = c;
	}

	/**
	 * s must be non-null; its picture, URL, text and title map onto the five-argument overload,
	 * with type used as the filter.
	 */
	public void setShareData(Inner_ShareObj s, int type) {
		setShareData(s.sharePic, s.shareUrl, s.shareTxt, s.shareTitle, type);
	}

	public void setShareData(String imageUrl, String link, String txt,
                             String title) {
		setShareData(imageUrl, link, txt, title, DEFAULT_FILTER);
	}

    /**
     * Leaves zlsShareTxt and productId untouched, so they keep earlier values or the defaults ""
     * and 0.
     */
    public void setShareData(String imageUrl, String link, String txt,
                             String title, String tag, int type) {

        this.imageUrl = imageUrl;
        this.link = link;
        this.txt = txt;
        this.title = title;
        this.filterType = type;
        this.tag = tag;
        ShareDataPool.getInstance().save(imageUrl, link, txt, title);
    }

    public void setShareData(String imageUrl, String link, String txt,
                             String title, String tag, int type, String zlsShareTxt, long productId) {

        this.imageUrl = imageUrl;
        this.link = link;
        this.txt = txt;
        this.title = title;
        this.filterType = type;
        this.tag = tag;
        this.zlsShareTxt = zlsShareTxt;
        this.productId = productId;
        // Same as the six-argument overload plus the community text and product id; a productId
        // above 0 turns on the product analytics events in shareIntent.
        ShareDataPool.getInstance().saveWithZlsShare(imageUrl, link, txt, title, zlsShareTxt);
    }

	public void setShareData(String imageUrl, String link, String txt,
                             String title, int type) {

        setShareData(imageUrl, link, txt, title, "", type);
    }

    public void setEnableMore(boolean enableMore) {
        this.enableMore = enableMore;
    }
	
	/**
	 * Builds both lists, then shows the filtered list with a footer that reveals all channels, or
	 * the full list if no filter bit matched.
	 */
	public void buildShareView() {
		
		ShareIntentItem itWxF = new ShareIntentItem();
		ShareIntentItem itWx = new ShareIntentItem();
		ShareIntentItem itSina = new ShareIntentItem();
		ShareIntentItem itSms = new ShareIntentItem();
		ShareIntentItem itQQFriend = new ShareIntentItem();
		ShareIntentItem itQQZone = new ShareIntentItem();
		ShareIntentItem itCopy = new ShareIntentItem();
		ShareIntentItem itZls = new ShareIntentItem();

		itWxF.name = "分享给微信好友";
		itWxF.useSdk = true;
		itWxF.type = TYPE_WX_FRIEND;

		itWx.name = "分享到朋友圈";
		itWx.useSdk = true;
		itWx.type = TYPE_WX_PUBLIC;

		itSina.name = "分享到新浪微博";
		itSina.type = TYPE_SINA;
		itSina.useSdk = true;

		itSms.name = "分享到短信";
		itSms.type = TYPE_SMS;
		itSms.useSdk = true;

		itQQFriend.name = "分享给QQ好友";
		itQQFriend.type = TYPE_QQ_FRIEND;
		itQQFriend.useSdk = true;

		itQQZone.name = "分享到QQ空间";
		itQQZone.type = TYPE_QQ_ZONE;
		itQQZone.useSdk = true;

		itCopy.name = "复制链接";
		itCopy.type = TYPE_COPY;
		itCopy.useSdk = true;

		itZls.name = "分享到淘在路上社区";
		itZls.useSdk = true;
		itZls.type = TYPE_ZLS;

		String packageName;
		String packageClassName;
		// 获取分享列表
	    View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share_view, null);
	    ListView mGridView = (ListView) shareView.findViewById(R.id.share_list);
		
		// The lists are filled only on the first call; later calls on the same instance reuse
		// them, so a filterType set afterwards changes nothing here.
		if (data.size() == 0) {
			PackageManager pm = context.getPackageManager();
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("image/jpeg");
			List<ResolveInfo> resInfo = pm.queryIntentActivities(it, 0);

			for (int i = 0; i < resInfo.size(); i++) {

				ShareIntentItem sii = new ShareIntentItem();
				ResolveInfo ri = resInfo.get(i);
				packageName = ri.activityInfo.packageName;
				packageClassName = ri.activityInfo.name;
				sii.icon = ri.loadIcon(pm);
				sii.packageName = packageName;
				sii.packageClassName = packageClassName;
				sii.name = ri.loadLabel(pm).toString();
				// Apps whose package name contains these strings are left out, so WeChat, Weibo
				// and QQ appear only through their SDK entries.
				if (!packageName.contains("com.tencent.mm")
						&& !packageName.contains("com.sina")
						&& !packageName.contains("com.tencent.mobileqq")) {
					data.add(sii);
				}
			}
			// Each add(0, …) pushes to the front. Once the WeChat items are in, the order is
			// WeChat friend, Moments, SMS, QQ friend, QQ zone, copy link, then the other apps,
			// with the community item last when bit 64 is set.
			data.add(0, itCopy);
			data.add(0, itQQZone);
			data.add(0, itQQFriend);
			data.add(0, itSms);
			// filterType 按位选择分享渠道
			if ((filterType & 64) == 64) {
				data.add(itZls);
			}
			data.add(0, itWx);
			data.add(0, itWxF);
			// With the default 127 the filtered order is Moments, WeChat friend, SMS, QQ friend,
			// QQ zone, community, Weibo. Both WeChat items are inserted at index 0 and Weibo is
			// appended last; copy link is never in this list.
			if ((filterType & 2) == 2) {
				filterData.add(0, itWxF);
			}
			if ((filterType & 4) == 4) {
				filterData.add(0, itWx);
			}
			if ((filterType & 8) == 8) {
				filterData.add(itSms);
			}
			if ((filterType & 16) == 16) {
				filterData.add(itQQFriend);
			}
			if ((filterType & 32) == 32) {
				filterData.add(itQQZone);
			}
			if ((filterType & 64) == 64) {
				filterData.add(itZls);
			}

			if (userSina) {
				// Index 3 falls right after WeChat friend, Moments and SMS.
				data.add(3, itSina);// 分享到微博的，出现在第4个分享按钮
			}
			if ((filterType & 1) == 1) {
				filterData.add(itSina);
			}
		}
		// With no filtered items and enableMore false, no dialog is shown at all.
		if (filterData.size() == 0) {
			if(enableMore) {
				mGridView.setAdapter(new ShareAdapter(context, data));
				AlertDialog.Builder sv = new AlertDialog.Builder(context);
				sv.setView(shareView);

				dialog = sv.create();
				dialog.show();
			}
		} else {
			ShareAdapter adapter = new ShareAdapter(context, filterData);
			if(enableMore) {
				View footer = LayoutInflater.from(context).inflate(R.layout.share_longclick_button, null);
				// The footer is added before setAdapter, which ListView requires before API 19.
				mGridView.addFooterView(footer);
				footer.setOnClickListener(new ShareFooterClickListener(adapter, mGridView, footer));
			}
			
			mGridView.setAdapter(adapter);

			AlertDialog.Builder sv = new AlertDialog.Builder(context);
			sv.setView(shareView);

			dialog = sv.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			// The cancel-event listener is attached only in this branch, so the unfiltered dialog
			// posts no cancel event.
			dialog.setOnDismissListener(new ShareDismissListener());
		}
	}

	/**
	 * Stores the data, then picks one channel with no dialog: the lowest set bit wins, checked in
	 * order 1, 2, 4 … 128. Example: type 6 (2|4) selects WeChat friend; type 0 matches nothing and
	 * posts a fail event and a toast.
	 */
	@Override
	public void jumpToShare(String imageUrl, String link, String txt,
                            String title, String tag, int type, String zlsShareTxt, long productId) {

		setShareData(imageUrl, link, txt, title, tag, type, zlsShareTxt, productId);
		ShareIntentItem item = null;
		if ((filterType & 1) == 1) {
			item = new ShareIntentItem();
			item.name = "分享到新浪微博";
			item.type = TYPE_SINA;
			item.useSdk = true;
		} else if ((filterType & 2) == 2) {
			item = new ShareIntentItem();
			item.name = "分享给微信好友";
			item.useSdk = true;
			item.type = TYPE_WX_FRIEND;
		} else if ((filterType & 4) == 4) {
			item = new ShareIntentItem();
			item.name = "分享到朋友圈";
			item.useSdk = true;
			item.type = TYPE_WX_PUBLIC;
		} else if ((filterType & 8) == 8) {
			item = new ShareIntentItem();
			item.name = "分享到短信";
			item.type = TYPE_SMS;
			item.useSdk = true;
		} else if ((filterType & 16) == 16) {
			item = new ShareIntentItem();
			item.name = "分享给QQ好友";
			item.type = TYPE_QQ_FRIEND;
			item.useSdk = true;
		} else if ((filterType & 32) == 32) {
			item = new ShareIntentItem();
			item.name = "分享到QQ空间";
			item.type = TYPE_QQ_ZONE;
			item.useSdk = true;
		} else if ((filterType & 64) == 64) {
			item = new ShareIntentItem();
			item.name = "分享到淘在路上社区";
			item.useSdk = true;
			item.type = TYPE_ZLS;
		} else if ((filterType & 128) == 128) {
			item = new ShareIntentItem();
			item.name = "复制链接";
			item.type = TYPE_COPY;
			item.useSdk = true;
		}
		if (item == null) {
			EventBus.getDefault().post(new ShareEvent("fail", "others"));
			ToastUtil.showToast(context, "分享失败");
		} else {
			// invokeShareIntent belongs to ShareAdapter, so an adapter is built only to reach it.
			new ShareAdapter(context, filterData).invokeShareIntent(item);
		}
	}

	/**
	 * The context must be an AndroidDallarelActivity, or the cast throws. This replaces the dialog
	 * field, so the OK button dismisses this dialog. The dialog is not shown once the activity is
	 * finishing.
	 */
	final void showNoIntall(String msg) {
		AlertDialog.Builder sv = new AlertDialog.Builder(context);
		
		View shareView = LayoutInflater.from(context).inflate(R.layout.no_share_weichat,	null);
		LinearLayout toOpenWeichat = (LinearLayout) shareView.findViewById(R.id.no_weichat_text2);
		TextView content2 = (TextView) shareView.findViewById(R.id.no_weichat_text1);
		// Hides the row that would open WeChat, leaving just the message and the OK button.
		toOpenWeichat.setVisibility(View.GONE);
		TextView mTextView = (TextView) shareView.findViewById(R.id.no_weichat_text3);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText(msg);
		Button ok = (Button) shareView.findViewById(R.id.no_weichat_ok);
		ok.setOnClickListener(new ShareNoInstallClickListener());
		// Not cancelable, so the OK button is the only way to close it.
		sv.setCancelable(false);
		sv.setView(shareView);
		dialog = sv.create();
		if(!((AndroidDallarelActivity) context).isFinishing()) {
			dialog.show();
		}
	}
	
	private void initImageLoader() {
	}

	/**
	 * Expands the filtered picker to the full list in place by pointing the same adapter at data,
	 * then removes itself.
	 */
	class ShareFooterClickListener implements View.OnClickListener {
		final ShareAdapter adapter;
		final ListView listView;
		final View footer;

		ShareFooterClickListener(ShareAdapter adapter, ListView mGridView, View footer) {
			this.adapter = adapter;
			this.listView = mGridView;
			this.footer = footer;
		}

		@Override
		public void onClick(View v) {
			adapter.setData(data);
			dialog.setCanceledOnTouchOutside(true);
			adapter.notifyDataSetChanged();
			listView.removeFooterView(footer);
		}
	}

	class ShareNoInstallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Runs on any dismissal of the filtered picker, including back presses and outside touches.
	 */
	class ShareDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (!isItemClicked) {
				EventBus.getDefault().post(new ShareEvent("cancel", "close"));
			}
		}
	}


	/**
	 * Resolves fallbacks, then gets a bitmap and hands off to shareToPublic. A blank imgUrl uses
	 * the bundled logo. Otherwise a 70x70 image is first tried synchronously, and only if that
	 * returns null is an async load started behind a cancelable progress dialog.
	 */
	protected void doShare(String imgUrl, final int type) {
		initImageLoader();
		// An empty link falls back to the image URL as the target page.
		String wechatUrl = link;
		if (wechatUrl == null || wechatUrl.trim().length() == 0)
			wechatUrl = imgUrl;
		// These fallbacks write into the title and txt fields, so they persist for later shares on
		// this instance.
		if (title == null || title.trim().length() == 0)
			title = StringUtil.getStringById(R.string.msg_share_title);
		if (txt == null || txt.trim().length() == 0)
			txt = "";
		if (imgUrl == null || imgUrl.trim().length() == 0) {
			Bitmap share_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo_share);
			shareToPublic((AndroidDallarelActivity) context, wechatUrl,share_img, title, txt, type, imgUrl);
		} else {
			Bitmap img = null;
			if(imgUrl != null && imgUrl.trim().length() > 0) {
				
				TornerexImageSize imageSize = new TornerexImageSize(70, 70);
				
				img = TornerexImageLoader.getInstance().loadImageSync(imgUrl, imageSize);
			}
			// The values as they stand now are passed to the listener, so its callback uses them
			// even if the fields change before the load ends.
			final String finalWechatUrl = wechatUrl;
			final String finalTitle = title;
			final String finalTxt = txt;
			if (img == null) {
				progressDialog = ProgressDialog.show(context, "", StringUtil.getStringById(R.string.msg_loading), true);
				progressDialog.setCancelable(true);
				progressDialog.show();
				
				ImageView iv = new ImageView(context);
				ImageTag imageTag = new ImageTag();
				imageTag.setTagText(imgUrl);
				iv.setTag(imageTag);
				final String url = imgUrl;
				final ShareImageLoadingListener listener = new ShareImageLoadingListener(finalWechatUrl, finalTitle, finalTxt, type, url);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// Cancel only flags the listener; the load continues, and its callback
						// then skips sharing.
						listener.cancelled = true;
					}
				});
				TornerexImageLoader.getInstance().loadImage(imgUrl, new TornerexImageSize(70, 70), null,
						listener, null);
			} else {
				shareToPublic((AndroidDallarelActivity) context, wechatUrl,img, title, txt, type, imgUrl);
			}
		}
	}
	
	/**
	 * Carries the resolved share values into the async image load; its cancelled flag is set by
	 * the progress dialog's cancel handler in doShare.
	 */
	class ShareImageLoadingListener implements TornerexImageLoadingListener {
		
		String finalWechatUrl;
		String finalTitle;
		String finalTxt;
		int type;
		String url;
		boolean cancelled = false;
		
		public ShareImageLoadingListener (String finalWechatUrl, String finalTitle, String finalTxt, int type, String url) {
			this.finalWechatUrl = finalWechatUrl;
			this.finalTitle = finalTitle;
			this.finalTxt = finalTxt;
			this.type = type;
			this.url = url;
		}


		@Override
		public void onLoadingFailed(String imageUri, View view, TornerexFailReason failReason) {
			// Dismisses before the cancelled check, so the spinner closes either way; a failed
			// load shares with the bundled logo instead.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (cancelled) {
				return;
			}
			Bitmap share_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo_share);
			shareToPublic((AndroidDallarelActivity) context, finalWechatUrl, share_img, finalTitle, finalTxt, type, url);
		}

		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Dismissal is skipped once the activity is finishing.
			if(progressDialog != null && !((AndroidDallarelActivity)context).isFinishing())
				progressDialog.dismiss();
			if (cancelled) {
				return;
			}
			shareToPublic((AndroidDallarelActivity)context, finalWechatUrl,loadedImage, finalTitle, finalTxt, type, url);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	
	/**
	 * Routes by type: Weibo, QQ friend and QQ zone have their own calls. Every other type goes to
	 * WeChat, with the friend flag true only for TYPE_WX_FRIEND, so TYPE_WX_PUBLIC shares to
	 * Moments.
	 */
	final void shareToPublic(AndroidDallarelActivity context,
			String wechatUrl, Bitmap share_img, String title, String txt,
			int type, String imgUrl) {
		if (type == TYPE_SINA) {
			ShareUtil.shareToWeibo(context, wechatUrl, share_img, title, txt);
		} else if (type == TYPE_QQ_FRIEND) {
			ShareUtil.shareToQQ(context, wechatUrl, share_img, title, txt, imgUrl);
		} else if (type == TYPE_QQ_ZONE) {
			ShareUtil.shareToQzone(context, wechatUrl, share_img, title, txt, imgUrl);
		} else {
			ShareUtil.shareToWeChat(context, wechatUrl, share_img, title, txt,
					type == TYPE_WX_FRIEND);
		}
	}

	/**
	 * Holds the given list by reference, so its contents show after notifyDataSetChanged; setData
	 * swaps the list outright.
	 */
	public class ShareAdapter extends BaseAdapter {
		List<ShareIntentItem> data;
		Context context;
		PackageManager pm;
		
		public ShareAdapter(Context context,
				List<ShareIntentItem> data) {
			this.data = data;
			this.context = context;
			pm = this.context.getPackageManager();
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? 0 : data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and recycled, with a ViewHolder kept in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_share_item, null);
				ViewHolder vh = new ViewHolder();
				vh.iv = (ImageView) convertView.findViewById(R.id.item_iv);
				vh.tv = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(vh);
			}

			ViewHolder vh = (ViewHolder) convertView.getTag();

			vh.tv.setText(data.get(position).name);
			// SDK items use bundled icons chosen by type; app items use the icon loaded from
			// PackageManager.
			if (data.get(position).useSdk) {
				if (data.get(position).type == TYPE_WX_FRIEND) {
					vh.iv.setImageResource(R.drawable.share_wx);
				} else if (data.get(position).type == TYPE_WX_PUBLIC) {
					vh.iv.setImageResource(R.drawable.share_quan);
				} else if (data.get(position).type == TYPE_SINA) {
					vh.iv.setImageResource(R.drawable.share_xl);
				} else if (data.get(position).type == TYPE_SMS) {
					vh.iv.setImageResource(R.drawable.share_msg);
				} else if (data.get(position).type == TYPE_QQ_FRIEND) {
					vh.iv.setImageResource(R.drawable.share_qq);
				} else if (data.get(position).type == TYPE_QQ_ZONE) {
					vh.iv.setImageResource(R.drawable.share_qzone);
				} else if (data.get(position).type == TYPE_COPY) {
					vh.iv.setImageResource(R.drawable.ic_copy);
				}
				else if (data.get(position).type == TYPE_ZLS) {
					vh.iv.setImageResource(R.drawable.share_circle);
				}
			} else {
				vh.iv.setImageDrawable(data.get(position).icon);
			}

			// The listener is replaced on every bind, so a recycled row always acts on its current
			// position.
			convertView.setOnClickListener(new ShareItemClickListener(position));
			return convertView;
		}

		class ShareItemClickListener implements View.OnClickListener {
			final int position;

			ShareItemClickListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// isItemClicked is set before dismiss so the dismiss listener sees the pick and
				// posts no cancel event.
				if (dialog != null) {
					isItemClicked = true;
					dialog.dismiss();
				}

				invokeShareIntent(data.get(position));
			}
		}

		/**
		 * Shows a cancelable spinner and caches the share image on a background task; shareIntent
		 * runs only after the file is written.
		 */
		final void invokeShareIntent(ShareIntentItem item) {

			progressDialog = ProgressDialog.show(context, "", StringUtil.getStringById(R.string.msg_loading), true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			final ShareDownloadTask task = new ShareDownloadTask(item);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// cancel(false) does not interrupt the download; AsyncTask then calls
					// onCancelled instead of onPostExecute, so nothing is shared.
					task.cancel(false);
				}
			});
			// Uses the imageUrl field, not anything on the item.
			task.execute(imageUrl);
		}
		
		/**
		 * Runs on the background thread and writes the image into FileCache. It returns the file's
		 * absolute path, or null if writing fails or the logo can't be decoded. An empty url skips
		 * the network and stores the bundled logo under a fixed name.
		 */
		final String downloadImageUrl(String url) {
			boolean download = true;
			String imgUri = url;
			if(TextUtils.isEmpty(url)) {
				imgUri = "icon_logo_share.png";
				download = false;
			}
			FileCache fc =  new FileCache(context);
			File sharePic = fc.getFile(imgUri);

			InputStream in = null;
			OutputStream out = null;
			boolean downloaded = false;

			if(download) {
				try {
					URL httpUrl = new URL(imgUri);
					HttpURLConnection conn = (HttpURLConnection) httpUrl
							.openConnection();
					// Connecting and reading are each limited to 10 s, and redirects are not
					// followed. A response other than 200, or any failure to open the stream,
					// falls back to the logo.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setInstanceFollowRedirects(false);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						downloaded = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					in = null;
				}
			}

			try {
				// A failed request and an empty url both end here with the logo re-encoded as PNG
				// bytes, so one copy step writes whichever stream is set.
				if(!downloaded) {
					// 无法下载时使用默认分享图
					Bitmap share_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo_share);
					if(share_img != null) {
						ByteArrayOutputStream byteout = new ByteArrayOutputStream();
						share_img.compress(Bitmap.CompressFormat.PNG, 100, byteout);
						in = new ByteArrayInputStream(byteout.toByteArray());
					} else {
						return null;
					}
				}
				out = new FileOutputStream(sharePic);
				FileUtil.copyStreamWithProgress(in, out, 0, null, imgUri);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Streams are closed here on success and failure alike; a close error is only
				// logged.
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return sharePic.getAbsolutePath();
		}

		class ShareDownloadTask extends AsyncTask<String, String, String> {
			ShareIntentItem item;

			public ShareDownloadTask(ShareIntentItem item) {
				this.item = item;
			}

			@Override
			protected String doInBackground(String... params) {
				return downloadImageUrl(params[0]);
			}

			@Override
			protected void onPostExecute(String path) {
				// Does nothing, not even dismissing the spinner, once the activity is finishing.
				if(!((AndroidDallarelActivity)context).isFinishing()) {
					progressDialog.dismiss();
					if (isCancelled() || path == null) {
						return;
					}
					Uri imageUri = Uri.fromFile(new File(path));
					// When no image URL was set, the cached logo path becomes imageUrl and stays
					// in the field for later shares.
					if(TextUtils.isEmpty(imageUrl)) {
						imageUrl = path;
					}
					shareIntent(item, link, txt, imageUri, imageUrl, tag, zlsShareTxt);
				}
			}
		}

		/**
		 * The KITKAT annotation covers the default SMS package lookup, which is guarded by the
		 * runtime SDK check below.
		 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		final void  shareIntent(ShareIntentItem item, String link, String txt,
                                Uri imageUri, String imageUrl, String tag, String zlsShareTxt) {
			// An empty link is replaced by the wechatUrl string resource, both for this call and
			// in the field.
			if (TextUtils.isEmpty(link)) {
				ShareView.this.link = context.getResources().getString(R.string.wechatUrl);
				link = ShareView.this.link;
			}
			if (item.useSdk) {
				if (item.type == TYPE_WX_FRIEND || item.type == TYPE_WX_PUBLIC) {
					// Analytics events fire only for product shares, and before the install check,
					// so they count attempts that may then fail.
					if (productId > 0) {
						if (item.type == TYPE_WX_FRIEND) {
							UmengUtil.trackEvent(context, "ProductShareWxFriends");
						} else if (item.type == TYPE_WX_PUBLIC) {
							UmengUtil.trackEvent(context, "ProductShareWxMoments");
						}
					}
					// If the app is missing, shows the notice and posts a fail event whose channel
					// is weChat or weMoments, by type.
					if (!ShareUtil.isWeChatAvailable(context)) {
						showNoIntall("你没有安装微信，无法进行分享");
						String channel = "weChat";
						if (item.type == TYPE_WX_PUBLIC) {
							channel = "weMoments";
						}
						EventBus.getDefault().post(new ShareEvent("fail", channel));
					} else {
						doShare(imageUrl, item.type);
					}
				} else if (item.type == TYPE_SINA) {
					if (productId > 0) {
						UmengUtil.trackEvent(context, "ProductShareSinaWeibo");
					}
					if (!ShareUtil.isWeiboInstalled(context)) {
						showNoIntall("你没有安装微博客户端，无法进行分享");
						EventBus.getDefault().post(new ShareEvent("fail", "sina"));
					} else {
						doShare(imageUrl, item.type);
					}
				} else if (item.type == TYPE_SMS) {
					if (productId > 0) {
						UmengUtil.trackEvent(context, "ProductShareMessage");
					}
					// From API 19 the text goes to the default SMS app by ACTION_SEND, or to any
					// text handler if there is none; older versions open an sms: URI with
					// sms_body. Text and link are joined with no separator, so txt "Hi " and link
					// "L" send "Hi L".
					if (Build.VERSION.SDK_INT >= 19) {
						String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage((AndroidDallarelActivity)context);
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, txt + link);
						if (defaultSmsPackageName != null) {
							sendIntent.setPackage(defaultSmsPackageName);
						}
						try {
							context.startActivity(sendIntent);
						} catch (ActivityNotFoundException ex) {
							ToastUtil.showToastRes(context, R.string.noapp_sms_send);
						}
					} else { //4.4以下版本
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.setData(Uri.parse("sms:"));
						sendIntent.putExtra("sms_body", txt + link);
						try {
							context.startActivity(sendIntent);
						} catch (ActivityNotFoundException ex) {
							ToastUtil.showToastRes(context, R.string.noapp_sms_send);
						}
					}
					// Posted as uncertain in every case, even when no SMS app was found, since the
					// outcome of the send isn't known here.
					EventBus.getDefault().post(new ShareEvent("uncertain", "sms"));
				} else if (item.type == TYPE_QQ_FRIEND) {
					doShare(imageUrl, item.type);
				} else if (item.type == TYPE_QQ_ZONE) {
					doShare(imageUrl, item.type);
				} else if (item.type == TYPE_COPY) {

                    // Success is reported only when the system clipboard then holds non-empty text
                    // equal to link; if the clipboard service is null, no toast or event is sent.
                    ClipboardManager.getInstance().copyText(link);
                    android.text.ClipboardManager systemClipboard = (android.text.ClipboardManager) DallarelApplication.getInstance()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    if (systemClipboard != null) {
                        if (!TextUtils.isEmpty(systemClipboard.getText()) && (TextUtils.isEmpty(systemClipboard.getText()) || systemClipboard.getText().equals(link))) {
                            ToastUtil.showAppToastRes(R.string.copy_to_clipboard_success);
                            EventBus.getDefault().post(new ShareEvent("success", "clipBoard"));
                        } else {
                            ToastUtil.showAppToastRes(R.string.copy_to_clipboard_fail);
                            EventBus.getDefault().post(new ShareEvent("fail", "clipBoard"));
                        }
                    }
                } else if (item.type == TYPE_ZLS) {
                    // The community screen receives the tag, the community text and productId as
                    // extras.
                    Intent intent = new Intent((AndroidDallarelActivity)context, ShareToOnTheRoadActivity.class);
                    intent.putExtra("key_tag", tag);
                    intent.putExtra("share_to_activity_content", zlsShareTxt);
                    intent.putExtra("share_product_id", productId);
                    ((AndroidDallarelActivity)context).startActivity(intent);
                }
			} else {
				// Other apps get an explicit ACTION_SEND to the chosen activity, with the cached
				// image file as the stream and txt as both the text and the subject.
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("image/*");
				it.putExtra(Intent.EXTRA_TEXT, txt);
				it.putExtra(Intent.EXTRA_SUBJECT, txt);
				it.putExtra(Intent.EXTRA_STREAM, imageUri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setClassName(item.packageName, item.packageClassName);
				context.startActivity(it);
					
				// Reported as uncertain because the target app's result is not returned here.
				EventBus.getDefault().post(new ShareEvent("uncertain", "others"));
			}

		}

		public List<ShareIntentItem> getData() {
			return data;
		}

		public void setData(List<ShareIntentItem> data) {
			this.data = data;
		}
	}

	/**
	 * One picker entry: SDK entries use name, type and useSdk; app entries use name, icon, and the
	 * package and class to target.
	 */
	public static class ShareIntentItem {
		public String name;
		public Drawable icon;
		public boolean useSdk = false;
		public int type = 0;
		public String packageName;
		public String packageClassName;
	}

	public static class ViewHolder {
		public ImageView iv;
		public TextView tv;
	}
}
