/*
 * Edits or creates a user's postal address. The form has name, mobile, zipcode and detail fields,
 * plus three chained spinners for province, city and district that are filled from a local GIS
 * store. On create it reads an optional address from the intent. If the store is empty, it
 * requests the district list from the server, and the result callback saves that list and builds
 * the spinners. Spinner listeners cascade: a province reloads its cities, a city reloads its
 * districts, and each listener records the chosen name. Saving copies the form into the address,
 * validates it and sends an add or update request, and a success callback closes the screen.
 */
package com.dallarel.app.module.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.BaseGisBean;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.bean.address.UserAddress;
import com.dallarel.app.model.GetHomeCityListModel;
import com.dallarel.app.model.address.ModifyUserAddressModel;
import com.dallarel.app.module.login.SelectCountryCodeActivity;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.GisInfoAdapter;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the focus listener of the form fields, so onFocusChange can flag that the
 * user touched the form.
 */
public class MeManagerAddressEditActivity extends AndroidDallarelActivity implements View.OnFocusChangeListener {
	
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText zipcodeEdit;
	private Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner districtSpinner;
	private EditText addressEdit;
	private ProgressDialog progressDialog;
	/**
	 * True when no address came in the intent. It chooses between addAddress and updateAddress in
	 * saveAddress, and picks the title and spinner fill in the list callback.
	 */
	private boolean isNewAddress;
	/**
	 * Only this code gets the strict mobile format check in validateForm. It is replaced by the
	 * edited address's code, or by the country picked in the country-code screen.
	 */
	private String phoneCode = "86";//默认中国的
	private String countryCode = "CN";
	// 模型
	private ModifyUserAddressModel modifyModel;
	private GetHomeCityListModel cityListModel;
	//选中的省，市，县，
	String province,city,district;
	private LoadingView loadingView;
	/**
	 * Zipcode the edited address had when loaded; when it was non-empty, validateForm refuses an
	 * empty zipcode.
	 */
	private String originalZipcode;
	/**
	 * Set once any registered field gains or loses focus and never reset here; confirmExit reads
	 * it to decide whether to ask before leaving.
	 */
	private boolean addressChanged=false;
	
	//dropdown list
	MyGisAdapter provinceAdapter, cityAdapter, districtAdapter;
	/**
	 * Lists behind the spinners; the listeners index them by the selected position, so they must
	 * match what each adapter shows.
	 */
	List<BaseGisBean> provinces,cities, districts;
	AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_address_edit);
		// Must run before initViews, which branches on whether address is null.
		readIntentAddress();
		
		initViews();
	}

	/**
	 * gis count
	 */
	private int gisCount;
	UserAddress address;
	
	/**
	 * 从intent读取地址
	 */
	private void readIntentAddress() {
		// Null when the screen is opened to add a new address.
		address = (UserAddress) getIntent().getSerializableExtra("address");
	}
	
	GisInfoAdapter gisInfoAdapter;//gis service
	/**
	 * 初始化UI
	 */
	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.address_name_edit);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		navbar.setRightButtonVisible(true);
		navbar.getRightButton().setText("保存");
		navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.todo_icon),ColorUtil.getColor2(R.color.todo_icon));
		mobileEdit = (EditText) findViewById(R.id.address_tel_edit);
		zipcodeEdit = (EditText) findViewById(R.id.address_zip_edit);
		provinceSpinner = (Spinner) findViewById(R.id.address_provice_spinner);
		citySpinner = (Spinner) findViewById(R.id.address_city_spinner);
		districtSpinner  = (Spinner) findViewById(R.id.address_district_spinner);
		addressEdit = (EditText) findViewById(R.id.address_address_edit);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		
		// modify address model
		modifyModel = new ModifyUserAddressModel(reqHandler);
		// city list
		cityListModel = new GetHomeCityListModel(reqHandler);
		//service
		gisInfoAdapter = new GisInfoAdapter(this);
		
		nameEdit.setOnFocusChangeListener(this);
		mobileEdit.setOnFocusChangeListener(this);
		zipcodeEdit.setOnFocusChangeListener(this);
		provinceSpinner.setOnFocusChangeListener(this);
		districtSpinner.setOnFocusChangeListener(this);
		citySpinner.setOnFocusChangeListener(this);
		
		// Loading view starts in the ok state and switches to loading below only when the local
		// store is empty.
		loadingView.ok();
		findViewById(R.id.address_mobile_code_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeManagerAddressEditActivity.this,SelectCountryCodeActivity.class);
						// This request code is matched in onActivityResult to read the chosen
						// country.
						startActivityForResult(intent, 1280);
					}
				});
		
		gisCount = gisInfoAdapter.getGisCount();
		// With an empty store the spinners are built later, in onHandleData, when event 11024
		// delivers the list.
		if(gisCount == 0) {
			loadingView.loading();
			cityListModel.requestDistrictList();
		}
		
		if(address == null) {
			isNewAddress = true;
			// Does nothing to the spinners while gisCount is zero; an empty address is created so
			// collectForm always has a target.
			loadDefaultGis();// spinners
			address = new UserAddress();
		}else {
			//modify address
			phoneCode = address.getPhoneCode();
			fillForm();
			originalZipcode = address.getZipcode();
		}
	}
	
	
	// 获得数据的回调
	public void onHandleData(int eventCode) {
		// Dismisses the dialog that saveAddress shows; it is still null before the first save.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (eventCode) {
		case 22002:
			//添加成功
			ToastUtil.showAppToast("添加成功");
			hideKeyboard();
			this.finish();//关闭当前页面
			break;
		case 22003:
			//编辑成功
			ToastUtil.showAppToast("编辑成功");
			hideKeyboard();
			this.finish();
			break;
		case 11024:
			//获得城市列表
			loadingView.ok();
			// The flattened list is saved and the count refreshed, so loadDefaultGis or fillForm
			// now see a non-zero gisCount and build the spinners.
			List<BaseGisBean> list = cityListModel.flattenCityList();
			//保存
			GisInfoAdapter gisInfoAdapter = new GisInfoAdapter(this);
			gisInfoAdapter.saveGisList(list);
			gisCount = gisInfoAdapter.getGisCount();
			
			if(isNewAddress) {
			//添加
				isNewAddress = true;
				loadDefaultGis();// spinners
				navbar.setTitle(getResources().getString(R.string.metag_add_address));
			}else {
			//编辑
				navbar.setTitle(getResources().getString(R.string.metag_modify_address));
				provinces = list;
				// Text typed while the list was loading is copied into address first, because
				// fillForm rewrites all four text fields from address.
				address.setName(nameEdit.getText().toString());
				address.setMobile(mobileEdit.getText().toString());
				address.setZipcode(zipcodeEdit.getText().toString());
				address.setAddress(addressEdit.getText().toString());
				fillForm();
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRightButtonClicked() {
		saveAddress();
	}
	
	private void saveAddress() {
		// collectForm runs first because validateForm reads the views while the request sends
		// address, so both must hold the same values.
		collectForm();
		if (validateForm()) {
			// 添加or修改
			if (isNewAddress) {
				// 添加
				modifyModel.addAddress(address);
				// The dialog cannot be cancelled and is dismissed by onHandleData or
				// onHandleErrMsg when the request answers.
				progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.todo_handling_hint), true);
				progressDialog.setCancelable(false);
			} else {
				// 编辑
				modifyModel.updateAddress(address);
				progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.todo_handling_hint), true);
				progressDialog.setCancelable(false);
			}
		}
	}
	
	public void onHandleErrMsg(int eventCode, int errCode, String errMsg) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// Error code 2002 shows the loading view's empty state; every other error goes to the base
		// class handler.
		if(errCode == 2002) {
			showEmptyState();
		}else super.onHandleErrMsg(eventCode, errCode, errMsg);
	}
	
	private void showEmptyState() {
		// 显示错误状态
		if (loadingView != null) {
			loadingView.showEmptyView(R.drawable.ic_bg_feedback,getResources().getString(R.string.metag_refresh_address));
		}
	}
	
	private void collectForm() {
		address.setName(nameEdit.getText().toString());
		address.setMobile(mobileEdit.getText().toString());
		address.setZipcode(zipcodeEdit.getText().toString());
		// Region values come from the spinner listener fields, not straight from the spinner
		// views.
		address.setProvince(province);
		address.setCity(city);
		address.setDistrict(district);
		address.setAddress(addressEdit.getText().toString());
	}

	/**
	 * add address时，填写默认地区列表
	 */
	private void loadDefaultGis() {
		//country code
		TextView codeButton = (TextView) findViewById(R.id.address_mobile_code_text);
		// Label shows phoneCode through the metag_phone_code format string.
		codeButton.setText(StringUtil.formatWith(this.getResources().getString(R.string.metag_phone_code), phoneCode, ""));
		if(gisCount != 0) {
			// Levels are linked by parent id: type 1 provinces under parent 0, type 2 cities under
			// a province id, type 3 districts under a city id. The defaults are the first
			// province, its first city, and that city's districts.
			provinces = gisInfoAdapter.getGisListByParent(0, 1);
			cities = gisInfoAdapter.getGisListByParent(provinces.get(0).getGisId(), 2);
			districts = gisInfoAdapter.getGisListByParent( cities.get(0).getGisId(), 3);
			provinceAdapter = new MyGisAdapter(this, provinces);
			cityAdapter = new MyGisAdapter(this, cities);
			districtAdapter = new MyGisAdapter(this, districts);
			provinceSpinner.setAdapter(provinceAdapter);
			citySpinner.setAdapter(cityAdapter);
			districtSpinner.setAdapter(districtAdapter);
			
			// Attached after the adapters are set; the first selection event then fills province,
			// city and district.
			setSpinnerListeners();
		}
	}
	
	/**
	 * Becomes false when fillForm finds that the saved province name is missing from the store.
	 * From then on the listeners keep adding placeholder city and district entries that carry the
	 * saved names.
	 */
	boolean provinceFromGis = true;
	/**
	 * edit address时，填充 各地区的全部列表
	 */
	private void fillForm() {
		nameEdit.setText(address.getName());
		mobileEdit.setText(address.getMobile());
		zipcodeEdit.setText(address.getZipcode());
		addressEdit.setText(address.getAddress());
		
		TextView codeButton = (TextView) findViewById(R.id.address_mobile_code_text);
		codeButton.setText(StringUtil.formatWith(this.getResources().getString(R.string.metag_phone_code), phoneCode, ""));
		
		if(gisCount != 0) {
			
			provinces = gisInfoAdapter.getGisListByParent(0, 1);
			// Gives -1 when the saved province is null or not in the store.
			int index = indexOfName(provinces, address.getProvince());
			// Example: saved province "X" is not in the store, so a placeholder with id -1 is put
			// at position 0. index goes from -1 to 0, and the later setSelection picks that
			// placeholder.
			if(index == -1 && !TextUtils.isEmpty(address.getProvince()) ) {
		//不包含省份
				
				BaseGisBean base = new BaseGisBean();
				base.setParentId(0);
				base.setGisId(-1);
				base.setName( address.getProvince() );
				base.setType(1);
				provinces.add(0, base);//插入一个gis,名字为原来的省份
				index ++;
				
				provinceFromGis = false;
			}
			
			// Cities are looked up under the first province, which is the placeholder when one was
			// added; the saved city is then put first, with id -2 and parent -1.
			cities = gisInfoAdapter.getGisListByParent(provinces.get(0).getGisId(), 2);
			if(!provinceFromGis) {
				//插入原来的城市
				BaseGisBean base = new BaseGisBean();
				base.setParentId(-1);
				base.setGisId(-2);
				base.setName( address.getCity() );
				base.setType(2);
				cities.add(0, base);
			}
			
			// Same chain one level down: the saved district becomes a placeholder with id -3 and
			// parent -2, at position 0.
			districts = gisInfoAdapter.getGisListByParent( cities.get(0).getGisId(), 3);
			
			if(!provinceFromGis) {
				BaseGisBean base = new BaseGisBean();
				base.setParentId(-2);
				base.setGisId(-3);
				base.setName( address.getDistrict() );
				base.setType(3);
				districts.add(0, base);
			}
			
			provinceAdapter = new MyGisAdapter(this, provinces);
			provinceSpinner.setAdapter(provinceAdapter);
			cityAdapter = new MyGisAdapter(this, cities);
			districtAdapter = new MyGisAdapter(this, districts);
			citySpinner.setAdapter(cityAdapter);
			districtSpinner.setAdapter(districtAdapter);
			
			setSpinnerListeners();
			// Selecting the province fires its listener, which rebuilds the city list and selects
			// the saved city by name, which in turn rebuilds the districts.
			provinceSpinner.setSelection(index, true);
		}
	}
	
	/**
	 * Linear exact match on name that returns the first hit, so a duplicate name resolves to its
	 * earliest position; a null name or list, or no match, gives -1.
	 */
	final int indexOfName(List<BaseGisBean> l , String name) {
		if(name == null) return -1;
		if(l == null) return -1;
		for(int i=0;i<l.size();i++) {
			if(name.equals( l.get(i).getName() ) ) return i;
		}
		
		return -1;
	}
	/**
	 * @param s 字符串
	 * @return 是否为空
	 */
	private boolean isEmpty(String s) {
		// Does not trim, so a string of spaces counts as non-empty.
		return s == null || "".equals(s);
	}
	/**
	 * 验证用户输入的数据
	 */
	private boolean validateForm() {
		// Stays false; each check shows one toast and returns at the first failure, so only one
		// problem is reported per save.
		boolean flag = false;
		//名字长度2-50
		if(isEmpty(nameEdit.getText().toString())) {
		//空串
			ToastUtil.showAppToastWithCode(0, "姓名不能为空");
			return flag;
		}else if(nameEdit.getText().toString().length() > 50 || nameEdit.getText().toString().length() < 2 ) {
			ToastUtil.showAppToastWithCode(0, "姓名为2-50个字");
			return flag;
		//手机号
		}else {
			//国内的手机
			if("86".equals(phoneCode)) {
				if(!StringUtil.isMobilePhone(mobileEdit.getText().toString())) {
					ToastUtil.showAppToastWithCode(0, getString(R.string.metag_invalid_mobile));
					return flag;
				}
			}
			//国外的手机，检查非空
			else {
				if(mobileEdit.getText().toString().length() <= 0) {
					ToastUtil.showAppToastWithCode(0, "手机号码不能为空");
					return flag;
				}
			}
		}
		
		// Only an edit whose old zipcode was non-empty gets the empty message; in every other case
		// the trimmed text goes to the format check.
		if (!this.isNewAddress && !isEmpty(originalZipcode) && isEmpty(zipcodeEdit.getText().toString().trim())) {
			ToastUtil.showAppToastWithCode(0, "邮编不能为空");
			return flag;
		}else if (!StringUtil.isZipCode(zipcodeEdit.getText().toString().trim())) {
			ToastUtil.showAppToastWithCode(0, "邮编只能为6位数字");
			return flag;
		} else if (isEmpty(addressEdit.getText().toString())) {
			ToastUtil.showAppToastWithCode(0, "详细地址不能为空");
			return flag;
		}else if (addressEdit.getText().toString().length()>200) {
			ToastUtil.showAppToastWithCode(0, "详细地址最多可以200个汉字");
			return flag;
		}
		return true;
	}

	public void setSpinnerListeners() {
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		//一个省，一个市
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Records the chosen name, then reloads cities under the chosen province's id.
				province = provinces.get(position).getName();
				cities = gisInfoAdapter.getGisListByParent( provinces.get(position).getGisId(), 2);
				
				// Position 0 holds the saved-province placeholder only while provinceFromGis is
				// false, so the saved city is added back to the front.
				if(!provinceFromGis && position == 0) {
					//插入原来的城市
					BaseGisBean base = new BaseGisBean();
					base.setParentId(-1);
					base.setGisId(-2);
					base.setName( address.getCity() );
					base.setType(2);
					cities.add(0, base);
				}
				// Districts follow the first city, which is the saved-city placeholder when one
				// was added.
				districts = gisInfoAdapter.getGisListByParent(cities.get(0).getGisId(), 3);
				
				if(!provinceFromGis){
					if(province==null){
						province="";
					}
					if(address==null){
						address=new UserAddress();
					}
					// The district placeholder is added only when the chosen province name equals
					// the saved one, which is the placeholder province.
					if(province.equals(address.getProvince())) {
						BaseGisBean base = new BaseGisBean();
						base.setParentId(-2);
						base.setGisId(-3);
						base.setName( address.getDistrict() );
						base.setType(3);
						districts.add(0, base);//插入一个gis,名字为原来的string县区
					}
				}
				
				// Adapters normally exist from loadDefaultGis or fillForm; they are made here only
				// if still null.
				if(null == cityAdapter){
					cityAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this, cities);
				}
				if(null == provinceAdapter){
					provinceAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this, provinces);
				}
				if(null == districtAdapter){
					districtAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this, districts);
				}
				// setItems refills each adapter in place and notifies it; setting the adapters
				// again makes the spinners redraw their selection.
				cityAdapter.setItems(cities);
				districtAdapter.setItems(districts);
				cityAdapter.notifyDataSetChanged();
				districtAdapter.notifyDataSetChanged();
				citySpinner.setAdapter(cityAdapter);
				districtSpinner.setAdapter(districtAdapter);
				
				if(null != address){
					// Picks the saved city by name; this fires the city listener, which rebuilds
					// districts.
					citySpinner.setSelection(indexOfName(cities, address.getCity()), true);
				}
					
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	//end province

		
		//一个市，多个区
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Records the chosen city name and keeps its id to load the districts.
				city = cities.get(position).getName();
				long cityGisId = cities.get(position).getGisId();
				
				if(null == cityAdapter)
					cityAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this, cities);
				if(null == provinceAdapter)
					provinceAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this, provinces);
				if(null == districtAdapter)
					districtAdapter = new MyGisAdapter(MeManagerAddressEditActivity.this,districts);
	
				districts = gisInfoAdapter.getGisListByParent( cityGisId , 3);
				
				// Saved district's position among the real districts, or -1 when its name is
				// absent.
				int districtIndex = indexOfName(districts, address.getDistrict());
				
				if(!provinceFromGis){

					if(province.equals(address.getProvince())){
						
						BaseGisBean base = new BaseGisBean();
						base.setParentId(-2);
						base.setGisId(-3);
						base.setName( address.getDistrict() );
						base.setType(3);
						districts.add(0, base);//插入一个gis,名字为原来的string县区
					}
					// While placeholders are in use, the first entry is chosen: the saved district
					// when it was added, else the first real one.
					districtIndex=0;
				}
				
				
				districtAdapter.setItems(districts);//set items
				districtAdapter.notifyDataSetChanged();
				districtSpinner.setAdapter(districtAdapter);
				
				if(null != address){
					districtSpinner.setSelection(districtIndex, true);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});// 选择listener
		
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// This name is what collectForm stores as the district.
				district = districts.get(position).getName();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});// 选择listener
	}
	
	
	// 省，市，区 适配器
	class MyGisAdapter extends BaseAdapter{
		
		/**
		 * The constructor stores the caller's list itself, so setItems clears and refills that
		 * same list object.
		 */
		private List<BaseGisBean> items = new ArrayList<BaseGisBean>();
		final MeManagerAddressEditActivity activity;
		
		public MyGisAdapter(MeManagerAddressEditActivity activity,
				List items) {
			super();
			this.activity = activity;
			this.items = items;
		}
	
		final void setItems(List<BaseGisBean> items) {
			if (items == null) {
				this.items.clear();
			}else {
				this.items.clear();
				this.items.addAll(items);
			}
			notifyDataSetChanged();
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
			// Items have no ids of their own, so the position serves as the id.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = convertView;
			
			// Reuses the recycled row and inflates the spinner text layout only when none is
			// given.
			if (contentView == null) {
				LayoutInflater inflate = LayoutInflater.from(activity);
				contentView = inflate.inflate(R.layout.widget_spinner_textview, null);
			}
			
			TextView spinnerItemTextView = (TextView) contentView.findViewById(R.id.spinner_textview);
			spinnerItemTextView.setText(items.get(position).getName());
			return contentView;
		}		
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, while a focused view may still exist to supply the window token.
		hideKeyboard();
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back key goes through confirmExit, which may ask before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	confirmExit();
        }
        return false;
	}
	
    protected void onNavUp() {
    	confirmExit();
    }
	private void confirmExit(){
        // Only a touched form asks; the positive button closes the dialog and leaves through
        // onBackPressed.
        if (addressChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.metag_address_give_up).setMessage(R.string.metag_address_give_up_tips).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                    	// dialog is the field assigned just before show, so it refers to this
                    	// dialog.
                    	dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p1, int p2) {
						dialog.dismiss();
		                onBackPressed();
					}
				}).setCancelable(true);
            dialog=builder.create();
            dialog.show();
        }else{
        	onBackPressed();      	
        }
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View focused = this.getCurrentFocus();
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		// Each listed id sets the flag whether focus was gained or lost.
		switch(view.getId()) {
		case R.id.address_name_edit:
		case R.id.address_tel_edit:
		case R.id.address_zip_edit:
		case R.id.address_provice_spinner:
		case R.id.address_city_spinner:
		case R.id.address_district_spinner:
		case R.id.address_address_edit:
			addressChanged=true;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled country pick keeps the current code.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1280:
			//选择国家
				CountryBean bean = data.getParcelableExtra("country");
				if(address == null) {
					address = new UserAddress();
				}
				address.setPhoneCode(bean.getPhoneCode());
				address.setCountryCode(bean.getCountryCode());
				
				this.phoneCode = bean.getPhoneCode();
				this.countryCode = bean.getCountryCode();
				
				TextView controlPhoneCodeText = (TextView)this.findViewById(R.id.address_mobile_code_text);
				controlPhoneCodeText.setText(StringUtil.formatWith(this.getResources().getString(R.string.metag_phone_code), address.getPhoneCode(), ""));
				break;
			}
		}
	}
	
}
