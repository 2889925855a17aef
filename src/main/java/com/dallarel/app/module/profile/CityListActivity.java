/*
 * Shows a list of provinces and lets the user pick one city inside a province, handing the choice
 * back to the calling activity as its result. onCreate builds the model and the adapter and starts
 * the load. Model code 11015 refills the adapter and marks loading done, while errors switch the
 * loading view to its error state. Tapping a row opens a single-choice dialog of that province's
 * cities, and confirming returns names and ids.
 */
package com.dallarel.app.module.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.GisCity;
import com.dallarel.app.bean.GisProvince;
import com.dallarel.app.model.GetHomeCityListModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends AndroidDallarelActivity {
	private LoadingView loadingView;
	private ListView listView ;
	private ProgressDialog progressDialog;
	private GetHomeCityListModel cityListModel;
	private ProvinceAdapter provinceAdapter;
	/**
	 * Row click handlers read provinces from this field. onHandleData replaces the reference,
	 * while the adapter keeps its own list and copies the same items into it.
	 */
	List<GisProvince> provinces = new ArrayList<GisProvince>();
	
	/**
	 * The ids stay at -1 until a province is tapped. All four selection fields are written by the
	 * row and dialog listeners and read when the confirm button builds the result.
	 */
	long gisCityId = -1;
	long gisProvinceId = -1;
	String provinceName;
	String cityName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.profile_city_list_activity);
            
            // The model gets the activity's request handler, so fetched data arrives in
            // onHandleData and failures in onHandleErrMsg.
            cityListModel = new GetHomeCityListModel(reqHandler);
            
            navbar = (TRoadonNavBar) findViewById(R.id.cityListNav);
            provinceAdapter = new ProvinceAdapter(this, provinces);
            loadingView = (LoadingView) findViewById(R.id.loadingView);
			listView = (ListView) findViewById(R.id.cityList);
            // Loading only starts when the layout contains the list view; without it the loading
            // view never enters its loading state.
            if (listView != null) {
    			listView.setDividerHeight(1);
    			listView.setCacheColorHint(0);
    			listView.setAdapter(provinceAdapter);
    			loadCities();
            }
    }
    
    @Override
    public void onHandleData(int model) {
        switch (model) {
        case 11015:
        	provinces = cityListModel.getItemsCopy();
        	// setProvinces copies into the adapter's own list, so this field and the adapter hold
        	// the same items in separate lists.
        	provinceAdapter.setProvinces(provinces);
        	provinceAdapter.notifyDataSetChanged();
        	loadingView.ok();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onHandleErrMsg(int model, int errcode, String msg) {
        
        
        // The dialog is dismissed only if one exists. The loading view shows its error state
        // before the base class runs its own error handling.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        loadingView.error();
        
        super.onHandleErrMsg(model, errcode, msg);
 
    }

    @Override
    protected int getRootIdForClean() {
        return R.id.city_list_page;
    }
    
    private void loadCities() {
    	loadingView.loading();
    	cityListModel.requestItems();
    }

    class ProvinceAdapter extends BaseAdapter {
        private List<GisProvince> provinces = new ArrayList<GisProvince>();
        Context context;
        public ProvinceAdapter(Context context, List provinces) {
	            this.provinces = provinces;
	            this.context = context;
        }
        
        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;
            View view = null;
            // A recycled row reuses the holder kept in its tag, so the text view lookup happens
            // only on first inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.profile_provincepopwindow_item, null);
                holder.textView = (TextView) view.findViewById(R.id.profile_carMark_popup_item_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            
            holder.textView.setText(provinces.get(position).getName());
            
            // A new listener is set on every bind, so a recycled row captures its current position
            // rather than the one it first showed.
            view.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				gisProvinceId = CityListActivity.this.provinces.get(position).getGisId();
    				provinceName = CityListActivity.this.provinces.get(position).getName();
    				GisCity[] cities = CityListActivity.this.provinces.get(position).getCities();
    				// drop the first city whose id has more than seven digits
    				int zeroIndex = -1;
    				for (int i = 0; i < cities.length; i++) {
    					// Integer division by 10000000 is at least 1 only for ids of 10000000 and
    					// above, so negative ids never match.
    					if (cities[i].getGisId() / 10000000 > 0) {
    						zeroIndex = i;
    						break;
    					}
    				}
    				if (zeroIndex >= 0) {
    					// Example: four cities with the match at index 2 give a three-slot array.
    					// The first copy takes indices 0 and 1, and the second moves the element
    					// at index 3 into index 2.
    					GisCity[] cities2 = new GisCity[cities.length - 1];
    					System.arraycopy(cities, 0, cities2, 0, zeroIndex);
    					System.arraycopy(cities, zeroIndex + 1, cities2, zeroIndex, cities2.length - zeroIndex);
    					cities = cities2;
    				}
    				// When the list is empty, or becomes empty after the removal, no dialog opens,
    				// but the province id and name above are already stored.
    				if (cities.length == 0) {
    					return;
    				}
    				final GisCity[] temp = cities;
    				String title = CityListActivity.this.provinces.get(position).getName();
    				AlertDialog.Builder builder = new AlertDialog.Builder(CityListActivity.this);
					builder.setTitle(title);
					

        			CityAdapter cAdapter = new CityAdapter(context, cities);
        			// The dialog preselects row 0, so the fields are seeded with the first city
        			// and confirming without a tap returns it.
        			gisCityId = cities[0].getGisId();
        			cityName = cities[0].getName();
        			builder.setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							gisCityId = temp[which].getGisId();
							cityName = temp[which].getName();
						}
					});
        			
        			builder.setPositiveButton(getResources().getString(R.string.confirm_title), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

            				// Names and ids go under these four keys with RESULT_OK before the
            				// activity closes.
            				Intent intent = new Intent();
            				intent.putExtra("cityName", cityName);
            				intent.putExtra("provinceName", provinceName);
            				intent.putExtra("gisCity", gisCityId);
            				intent.putExtra("gisProvince", gisProvinceId);
            				
            				setResult(Activity.RESULT_OK, intent);
            				CityListActivity.this.finish();
						}
					});
        			
        			// A null listener only dismisses the dialog, leaving the activity open with
        			// the last selection still in the fields.
        			builder.setNegativeButton(getResources().getString(R.string.cancel_title), null);
        			builder.show();
    			}
            });
            return view;
        }
        
        /**
         * A null list empties the adapter; otherwise its contents are replaced by the given items.
         * Either way the list is told to redraw.
         */
        public void setProvinces(List<GisProvince> provinces) {
            if (provinces == null) {
                this.provinces.clear();
            } else {
                this.provinces.clear();
                this.provinces.addAll(provinces);
            }
            this.notifyDataSetChanged();
        }
    }
    
    class ViewHolder {
        public TextView textView;
    }
    
    class CityAdapter extends BaseAdapter {
        private GisCity[] cities;
        private Context context;
        private LayoutInflater inflater;
        
        public CityAdapter(Context context, GisCity[] cities) {
            this.cities = cities;
            this.context = context;
        }
        
        @Override
        public int getCount() {
            return this.cities.length;
        }

        @Override
        public Object getItem(int position) {
            return cities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.profile_city_list_activity_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.checkedText = (CheckedTextView) convertView.findViewById(R.id.cityNameText);
                convertView.setTag(viewHolder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.checkedText.setText(cities[position].getName());
            holder.checkedText.setChecked(true);
            
            return convertView;
        }

       

        class ViewHolder {
        	public CheckedTextView checkedText;
        }

    }
}
