/*
 * Offers the installed map apps that can show a destination, and opens the chosen one at that
 * destination. setData stores the destination. buildMapSelectionView then asks the package manager
 * which activities handle a geo view intent and keeps only recognized map packages as
 * MapSelectionItem entries in data. It uses the last known location from TornerexLocationManager
 * to decide whether to launch a map directly, show a dialog list or show a toast. ShareAdapter
 * binds data into the dialog's ListView, and a row tap dismisses dialog and passes its item to
 * invokeMapIntent, which builds a type-specific intent from the stored destination.
 */
package com.dallarel.widget;

import com.dallarel.app.troadon.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerex.androidloclib.TornerexLocationManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapSelectionView {
    
	/**
	 * Destination read by invokeMapIntent for every intent it builds; set it through setData
	 * before buildMapSelectionView, which also places the coordinates in its query intent.
	 */
	public double destLat, destLng;
	public String destName;
	/**
	 * 1: amap
	 * 2: bmap
	 * 3: qmap
	 * 4: gmap
	 */
	public static final int TYPE_GAODE = 1;
	public static final int TYPE_BAIDU = 2;
	public static final int TYPE_TENCENT = 3;
	public static final int TYPE_GOOGLE = 4;
	
	private Context context;
     /**
      * Created only when two or more entries qualify; the adapter's row click dismisses it if it
      * is non-null.
      */
     Dialog dialog;
     /**
      * Set when the GOOGLE entry is added; together with hasOtherMap it decides the title and
      * whether anything is offered.
      */
     private boolean hasGoogle = false;
     private boolean hasOtherMap = false;
     List<MapSelectionItem> data = new ArrayList<>();
     
     public MapSelectionView(Context ctx) {
     	 this.context = ctx;
     }
     
     public void setData(double destLat, double destLng, String destName) {
     	this.destLat = destLat; this.destLng = destLng;
     	this.destName = destName;
     }
     
     /**
      * Needs setData first and a context that can host a Dialog. It ends in exactly one of three
      * outcomes: launching the single entry, showing the list dialog, or showing a toast.
      */
     public void buildMapSelectionView() {
     	
     	View v = LayoutInflater.from(context).inflate(R.layout.mapselectiondialog,null);
     	ListView gv = (ListView)v.findViewById(R.id.theshares);
     	PackageManager pm = context.getPackageManager();
 		TextView title = (TextView)v.findViewById(R.id.sharetitle);
     	title.setText("选择地图");

     	// The coordinates here only serve to find which installed activities handle geo view
     	// intents; the chosen app is later started with its own intent.
     	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + destLat + "," + destLng));
     	List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
     	String content = "当前位置在境内，推荐您使用 ";
     	int mapCount = 0;
     	// Each resolved activity is sorted: the three packages tested in the else branch are
     	// always kept, the GOOGLE package is kept only if its class check passes, and all others
     	// are dropped. Each kept entry also increments mapCount, so mapCount equals data.size().
     	for (int i = 0; i < resInfos.size(); i++) {
     		MapSelectionItem item = new MapSelectionItem();
     		ResolveInfo resInfo = resInfos.get(i);
     		String packageName = resInfo.activityInfo.packageName;
     		String activityName = resInfo.activityInfo.name;
     		if (!packageName.contains("com.baidu.BaiduMap")
     				&& !packageName.contains("com.autonavi.minimap")
     				&& !packageName.contains("com.tencent.map")) {
     			try {
     	    		if (packageName.contains("com.google.android.apps.maps")) {
     	    			// Throws when the class can't be loaded; the empty catch then skips the
     	    			// entry and hasGoogle stays false.
     	    			Class.forName("com.google.android.maps.MapActivity");
     	    			item.icon = resInfo.loadIcon(pm);
     	    			item.packageName = packageName;
     	    			item.packageClassName = activityName;
     	    			item.name = "谷歌地图";
     	    			data.add(item);
     	    			item.type = TYPE_GOOGLE;
     	    			hasGoogle = true;
     	    			mapCount++;
     	    		}
     			} catch (Exception e) {
     			}
     		} else {
     			item.icon = resInfo.loadIcon(pm);
     			item.packageName = packageName;
     			item.packageClassName = activityName;
     			item.name = resInfo.loadLabel(pm).toString();
     			data.add(item);
     			// The first other map appends its fixed label to content with no separator, and
     			// each later one adds "/" before its label. For example, two matches give
     			// "first/second" after the prefix.
     			if (!hasOtherMap) {
     				if (item.packageName.contains("com.baidu.BaiduMap")) {
     					hasOtherMap = true;
     					content += "百度";
     					item.type = TYPE_BAIDU;
     					mapCount++;
     				} else if (packageName.contains("com.autonavi.minimap")) {
     					hasOtherMap = true;
     					content += "高德";
     					item.type = TYPE_GAODE;
     					mapCount++;
     				} else if (packageName.contains("com.tencent.map")) {
     					hasOtherMap = true;
     					content += "腾讯";
     					item.type = TYPE_TENCENT;
     					mapCount++;
     				}
     			} else {
     				if (item.packageName.contains("com.baidu.BaiduMap")) {
     					content += "/百度";
     					item.type = TYPE_BAIDU;
     					mapCount++;
     				} else if (packageName.contains("com.autonavi.minimap")) {
     					content += "/高德";
     					item.type = TYPE_GAODE;
     					mapCount++;
     				} else if (packageName.contains("com.tencent.map")) {
     					content += "/腾讯";
     					item.type = TYPE_TENCENT;
     					mapCount++;
     				}
     				hasOtherMap = true;
     			}
     		}
     	}

     	// True only when a last known location exists and reports being in China. allGoogle is
     	// true only when one exists and reports being outside it. With no known location both stay
     	// false, and the method ends in the toast.
     	boolean london = TornerexLocationManager.INSTANCE.getLastKnownLocation() != null
     			&& TornerexLocationManager.INSTANCE.getLastKnownLocation().isInChina();
     	boolean allGoogle = TornerexLocationManager.INSTANCE.getLastKnownLocation() != null
     			&& !TornerexLocationManager.INSTANCE.getLastKnownLocation().isInChina();
     	// When both kinds of map are installed, the title lists the other maps inside China or
     	// recommends the GOOGLE map outside it; otherwise the title set above stays.
     	if (london && hasGoogle && hasOtherMap) {
         	title.setText(content + "地图");
     	}
     	if (allGoogle && hasGoogle && hasOtherMap) {
         	title.setText("当前位置在境外，推荐您使用谷歌地图");
     	}
     	
     	// Something is offered only when the installed apps fit the location: outside China a
     	// GOOGLE entry must exist, and inside China another map must. Inside China with both kinds
     	// installed, the list still includes the GOOGLE entry.
     	if (mapCount > 0 && ((allGoogle && hasGoogle) || (london && hasOtherMap))) {
     		// With exactly one entry the dialog is skipped and that entry is launched at once.
     		if (mapCount == 1) {
     			invokeMapIntent(data.get(0));
     		} else {
         		ShareAdapter sa = new ShareAdapter(context,data);
         		gv.setAdapter(sa);
         		dialog = new Dialog(context, R.style.theme_simpledialog);
         		dialog.setContentView(v);	
         		dialog.show();
     		}
     	} else {
     		Toast.makeText(context, "您没有安装地图应用", Toast.LENGTH_SHORT).show();
     	}
     }
     
     /**
      * 调起所选地图应用并定位到目的地
      * */
     void invokeMapIntent(MapSelectionItem item) {
    			// Any exception while building or starting the intent, such as
    			// ActivityNotFoundException, is caught and reported with a toast instead of
    			// crashing.
    			try {
    				Intent intent;
    				if (item.type == TYPE_BAIDU) {
        				try {
        					// Parses an intent URI whose fragment sets the scheme and target
        					// package; destName is URI-encoded so spaces or separators in it can't
        					// break the query.
        					intent = Intent.getIntent("intent://map/marker?location=" + destLat + "," + destLng
        							+ "&title=目的地&content=" + Uri.encode(destName) + "&src=淘在路上&coord_type=gcj02#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
    					} catch (URISyntaxException e) {
    						e.printStackTrace();
    						intent = null;
    					}
    				} else if (item.type == TYPE_GAODE) {
        				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication=淘在路上&poiname=" + Uri.encode(destName) + "&lat=" + destLat + "&lon=" + destLng + "&dev=0"));
        				intent.setPackage("com.autonavi.minimap");
    				} else if (item.type == TYPE_TENCENT) {
        		     	intent = new Intent(Intent.ACTION_VIEW);
        		     	intent.setData(Uri.parse("geo:" + destLat + "," + destLng));
        				intent.setPackage("com.tencent.map");
    				} else {
        		     	// Covers TYPE_GOOGLE and any other type value; the explicit class name
        		     	// sends the intent straight to that activity instead of through a chooser.
        		     	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + destLat + "," + destLng));
        		     	intent.addFlags(0);
        		     	intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    				}
    				context.startActivity(intent);
    			} catch (Exception e) {
    				e.printStackTrace();
    				Toast.makeText(context, "打开地图应用失败，请尝试直接打开地图应用查找该位置进行导航", Toast.LENGTH_SHORT).show();
    			}
     }
	
    /**
     * Non-static so row clicks can reach the outer dialog and invokeMapIntent.
     */
    public class ShareAdapter extends BaseAdapter {

    	List<MapSelectionItem> data;
		private Context context;
		PackageManager pm;

		public ShareAdapter(Context ctx, List data) {
			this.data = data;
			this.context = ctx;
			pm = ctx.getPackageManager();
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns Integer 0 rather than null when there is no list.
			return data == null ? 0 : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row and caches its two child views once; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(context).inflate(R.layout.shareitem,null);
				
				ShareView.ViewHolder vh = new ShareView.ViewHolder();
				vh.iv = (ImageView)convertView.findViewById(R.id.shareimage);
				vh.tv = (TextView)convertView.findViewById(R.id.sharename);
				convertView.setTag(vh);
				
			}	
			
			ShareView.ViewHolder vh = (ShareView.ViewHolder)convertView.getTag();
			vh.tv.setText(data.get(position).name);
			vh.iv.setImageDrawable(data.get(position).icon);

			// The listener is replaced on every bind, so a recycled row launches the item for its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialog != null) dialog.dismiss();
					invokeMapIntent(data.get(position));

				} 
			});
			
			return convertView;
		}

		public List<MapSelectionItem> getData() {
			return data;
		}

		public void setData(List<MapSelectionItem> data) {
			this.data = data;
		}

    }
    
    /**
     * One selectable map: the label and icon shown in the list, the resolved package and activity,
     * and a TYPE_ constant that picks the intent built by invokeMapIntent; type stays 0 if never
     * set.
     */
    public static class MapSelectionItem {
		public String name;
		public Drawable icon;
		public String packageName;
		public String packageClassName;
		public int type;
	}
    
}
