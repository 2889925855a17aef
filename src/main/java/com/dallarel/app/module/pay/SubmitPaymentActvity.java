/*
 * Lets the user choose a payment channel for an order, then hands the payment to the matching SDK
 * or web page. onCreate reads the price, remaining time and order id, then requests the channel
 * list. Its reply, code 20006 in onHandleData, builds one row per channel that BankNumber knows
 * and preselects WeChat if it is listed. Pressing pay opens a web page for JIANSHE and QUICKPAY.
 * The other channels get a prepay request, whose reply, code 20005, saves order data and starts
 * WeChat, Alipay or UnionPay. Results from the Alipay thread, onActivityResult and the web pages
 * all end in showResultPage.
 */
package com.dallarel.app.module.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dallarel.app.bean.order.PaymentMethod;
import com.dallarel.app.bean.order.PrepayData;
import com.dallarel.app.model.order.GetPaymentListModel;
import com.dallarel.app.model.order.GetPrepayModel;
import com.dallarel.app.module.pay.ali.Result;
import com.dallarel.app.module.webview.PaySuccessActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.response.PrepayResponse;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.troadon.wxapi.WXObject;
import com.dallarel.app.widget.CommonSettingItem;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.util.text.StringUtil;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 此类为下单页
 */
public class SubmitPaymentActvity extends AndroidDallarelActivity implements View.OnClickListener {
    private Button payButton;
    private LinearLayout channelContainer;
    private long orderId;
    /**
     * The float extra as it is, cents included; the default is 0.01f.
     */
    private float price;
    /**
     * Milliseconds left to pay. It is used only to build the remaining-time text and defaults to
     * one hour.
     */
    private long remainMillis;
    /**
     * Child position in channelContainer of the chosen row, or -1 while nothing is chosen.
     * getSelectedBank reads the row's tag at this position.
     */
    private int selectedIndex = -1;
    private GetPrepayModel prepayModel;
    private GetPaymentListModel paymentListModel;
    private LoadingView loadingView;//loading图标
    private View loadingContainer;//loading的动画视图
    private TextView amountText;//支付方式选择视图里的最终支付金额的文字视图
    private IWXAPI wxApi;

    private String payMode = "00"; // 产品上线时为00，测试时为01
    /**
     * UnionPay trade number taken from the latest prepay response. It stays empty until
     * startUnionPay gets one.
     */
    private String tn = "";

    @Override
    protected int getRootIdForClean() {
        return R.id.submit_payment_root;
    }
    
	protected void goToMain() {
		Intent intent = new Intent(SubmitPaymentActvity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", "pay");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_payment);
		navbar = (TRoadonNavBar) findViewById(R.id.submit_payment_nav_bar);
		loadingView = (LoadingView) findViewById(R.id.payment_loading_view);
		loadingContainer = findViewById(R.id.loadingview);
		channelContainer = (LinearLayout) findViewById(R.id.channel_container);
		amountText = (TextView) findViewById(R.id.pay_amount_text);
		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setOnClickListener(this);
		// When no price extra is sent, 0.01f is used. This value goes to the channel list request
		// and is shown as the amount until a channel is chosen.
		price = getIntent().getFloatExtra("price", 0.01f);
		// The default of 1000 * 60 * 60 ms is one hour, which formatHours turns into 1.
		remainMillis = getIntent().getLongExtra("remain", 1000 * 60 * 60);
		TextView remainText = (TextView) findViewById(R.id.remain_text);
		remainText.setText(buildRemainText(remainMillis));
		orderId = getIntent().getLongExtra("orderId", 0);
		// The full-screen overlay stays hidden until a prepay request starts. The separate
		// loadingView spins until the channel list or an error arrives.
		loadingContainer.setVisibility(View.GONE);
		wxApi = WXAPIFactory.createWXAPI(this, WXObject.appId);
		refreshChannelIcons();
		requestPaymentList();
		
		Intent intent = new Intent("action_notification_received");
		sendBroadcast(intent);
		
		loadingView.loading();
	}
	
	/**
	 * Locates the hour text with indexOf, which finds its first occurrence. It then colors the
	 * text before it, the hour text itself and the text after it with three separate spans.
	 * Example: 5,400,000 ms gives the hour text 2小时 inside the formatted template.
	 */
	private Spannable buildRemainText(long remain) {
		String hourText = formatHours(remain);
		String str = String.format(getResources().getString(R.string.string_submit_payment_remain), hourText);
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan beforeSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_green_light));
        ForegroundColorSpan afterSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_green_light));
        ForegroundColorSpan hoursSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_green_light));
        builder.setSpan(beforeSpan, 0, str.indexOf(hourText), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(hoursSpan, str.indexOf(hourText), str.indexOf(hourText) + hourText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(afterSpan, str.indexOf(hourText) + hourText.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
	}
	
	/**
	 * 格式化为小时整数
	 */
	private String formatHours(long millis) {
		// Dividing by a double keeps the fraction, so ceil rounds any partial hour up. 5,400,000
		// ms is 1.5 h and becomes 2; 3,600,000 ms stays 1; 0 gives 0.
		double value = millis / (60 * 60 * 1000.0);
		return (int) Math.ceil(value) + "小时";
	}
	
	private void requestPaymentList() {
		// The model is created on the first call with the activity's reqHandler and reused after
		// that.
		if(paymentListModel == null) {
			paymentListModel = new GetPaymentListModel(reqHandler);
		}
		
		paymentListModel.setOrderId(orderId);
		paymentListModel.setAmount(price);
		paymentListModel.requestItems();
	}
	
	
	/**
	 * 获取选中的银行类型
	 */
	private BankNumber getSelectedBank() {
		BankNumber selectedBank = null;
		// Returns null when nothing is selected or when the row at the index is not tagged with a
		// BankNumber.
		if(selectedIndex >= 0) {
			View selectedView = channelContainer.getChildAt(selectedIndex);
			if(selectedView.getTag() instanceof BankNumber) {
				selectedBank = (BankNumber) selectedView.getTag();
			}
		}
		return selectedBank;
	}
	
	/**
	 * 获取银行view的item位置
	 */
	private int indexOfBankView(View bankView) {
		// Matches by id, not by identity, and returns the first child whose tag has the same id.
		// It returns -1 when the clicked view has no BankNumber tag or no child matches.
		int index = -1;
		Object tag = bankView.getTag();
		if(tag instanceof BankNumber) {
			BankNumber bankNum = (BankNumber) tag;
			int childCount = channelContainer.getChildCount();
			if(childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					View childView = channelContainer.getChildAt(i);
					if(childView.getTag() instanceof BankNumber && ((BankNumber)childView.getTag()).getId().equals(bankNum.getId())) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * 从银行列表中找到渠道参数
	 */
	private PaymentMethod findPaymentMethod(String bankNo, List<PaymentMethod> items) {
		// A null or empty list gives null, and so does a bank number with no matching item.
		if(items == null || items.size() == 0) {
			return null;
		}
		for (PaymentMethod paymentMethod : items) {
			if(paymentMethod.getBankNo().equals(bankNo)) {
				return paymentMethod;
			}
		}
		return null;
	}
	
	private String getAmountByBank(String bankNo, List<PaymentMethod> items) {
		PaymentMethod item = findPaymentMethod(bankNo, items);
		// Gives an empty string for a channel missing from the list, which clears the amount text.
		// Otherwise it gives the final amount as text through string concatenation.
		return item == null?"":item.getFinalAmount()+"";
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof BankNumber) {//选择银行渠道类型
			
			BankNumber bankNumber = (BankNumber) tag;
			// For WeChat the amount changes only when the app is usable. A rejected WeChat pick
			// therefore leaves the earlier amount and selection as they were.
			if(bankNumber != BankNumber.WEIXIN || isWeixinAvailable()) {
				amountText.setText(getAmountByBank(bankNumber.getId(), paymentListModel.getItemsCopy()));
			}
			switch(bankNumber) {
			case WEIXIN:
				if(isWeixinAvailable()) {
					umengStat("PaymentWechatpay");
					selectedIndex = indexOfBankView(v);
				} else {
					showCommonToast(R.string.please_install_weixin_client);
				}
				// Icons are refreshed even when WeChat is unavailable. selectedIndex is unchanged
				// in that case, so the previously chosen row keeps its arrow.
				refreshChannelIcons();
				break;
			case ALIPAY:
				umengStat("PaymentAlipay");
				selectedIndex = indexOfBankView(v);
				refreshChannelIcons();
				break;
			case YINLIAN:
				umengStat("PaymentUpmppay");
				selectedIndex = indexOfBankView(v);
				refreshChannelIcons();
				break;
			case QUICKPAY:
				umengStat("PaymentQuickpay");
				selectedIndex = indexOfBankView(v);
				refreshChannelIcons();
				break;
			case JIANSHE:
			    umengStat("CCBpay");
			    selectedIndex = indexOfBankView(v);
                refreshChannelIcons();
                break;
			default:
				break;
			}
		} else {	//支付模块的其他点击
			switch(v.getId()) {
			case R.id.pay_button:
				// JIANSHE and QUICKPAY skip the prepay request and open a web page with the order
				// id. The other channels go through submitPrepay and continue in onHandleData.
				if(hasSelectedChannel()) {
					
					BankNumber bankNumber = getSelectedBank();
					if(bankNumber == BankNumber.JIANSHE) {
					    openCcbWeb();
					} else if(bankNumber == BankNumber.QUICKPAY) {
						openQuickPayWeb();
					} else {
						submitPrepay(selectedIndex);
					}
				} else {
					showCommonToast(R.string.not_selected_channel);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The overlay shown here is hidden again by onHandleData on the prepay reply or by
	 * onHandleErrMsg on an error.
	 */
	private void submitPrepay(int selectedIndex) {
		loadingContainer.setVisibility(View.VISIBLE);
		BankNumber number = getSelectedBank();
		String channel = number.getId();
		if(prepayModel == null) {
			prepayModel = new GetPrepayModel(reqHandler);
		}
		prepayModel.requestPrepay(orderId, channel);
	}
	
	
	/**
	 * Clears the right icon on every row, then puts the arrow on the row at selectedIndex; with -1
	 * no row gets it. Every child is cast to CommonSettingItem, so the container must hold only
	 * rows like those that buildChannels adds.
	 */
	private void refreshChannelIcons() {
		for (int i = 0; i < channelContainer.getChildCount(); i++) {
			CommonSettingItem settingItem = (CommonSettingItem) channelContainer.getChildAt(i);
			//设置右边图标，先置为空
			settingItem.setRightIcon(-1);
			//选择那一项就设置那一项的图标
			if(i == selectedIndex) {
				settingItem.setRightIcon(R.drawable.payment_arrow_icon);
			}
		}
	}
	/**
	 * 判断微信好像可用
	 */
	private boolean isWeixinAvailable() {
		// Requires both an installed app and a reported API level at or above the fixed threshold.
		boolean flag = wxApi.isWXAppInstalled();
		int support = wxApi.getWXAppSupportAPI();
		return flag && support >= 570425345;
	}
	
	//支付宝支付
	private void startAlipay() {
		PrepayResponse prepayRsp = prepayModel.getPrepayResponse();
		// Both the payment info and the sign are required. If either is missing, a toast is shown
		// and no payment starts.
		if(prepayRsp.getData().getSign() == null || prepayRsp.getData().getPaymentInfo() == null) {
			ToastUtil.showAppToast(StringUtil.getStringById(R.string.string_submit_pay_error_tip));
			return ;
		}
		
		//准备支付约定的参数
		String orginfo = prepayRsp.getData().getPaymentInfo();
		String sign = prepayRsp.getData().getSign();
		String encodeSign = null;
		try {
			encodeSign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The platform's default-charset encode is used only if UTF-8 is reported unsupported.
			encodeSign = URLEncoder.encode(sign);
		}
		String signType = prepayRsp.getData().getSign_type();
		// The order string is the server's payment info followed by sign, sign_type and an empty
		// return_url. Each value is wrapped in double quotes, and the sign is URL-encoded first.
		String myParam = orginfo + "&sign=\"" + encodeSign + "\"&sign_type=\""
				+ signType + "\"&return_url=\"\"";
		
		final String orderInfo = myParam;
		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The result
		// string is posted to handler with what = 1 so it is handled on the main thread.
		new Thread() {
			public void run() {
				try {
					PayTask alipay = new PayTask(SubmitPaymentActvity.this);
					String result = alipay.pay(orderInfo);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//支付宝支付返回结果
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The result string is parsed before what is checked. On success, the success page
			// opens and the same broadcast as in onCreate is sent.
			Result result = new Result((String) msg.obj);
			result.parse();
			switch (msg.what) {
			case 1:
			case 2:
				if (result.isSuccess()) {
					//显示成功页面
					showResultPage(true);
	
					Intent intent = new Intent("action_notification_received");
					sendBroadcast(intent);
				} else if (result.getResultStatus() != null
						&& (result.getResultStatus().equals("6001") || result.getResultStatus().equals("4000"))) {
					showCommonToast(result.getMessage());
					showResultPage(false);
				} else {
					//显示错误支付页面
					showResultPage(false);
				}
				break;
			}
		};
	};
	

	/**
	 * Request code 1271 identifies this web page's reply in onActivityResult. The URL is the
	 * configured address with the order id appended.
	 */
	private void openCcbWeb() {
		Intent intent = new Intent(this, TaoWebViewActivity.class);
		intent.putExtra("url", ApiConfig.ADDRESS_CCB_PAY + orderId);
		intent.putExtra("orderId", orderId);
		startActivityForResult(intent, 1271);
	}
	
	/**
	 * Works like openCcbWeb but uses request code 1272. onHandleData also calls it if a prepay
	 * reply arrives while QUICKPAY is selected.
	 */
	private void openQuickPayWeb() {
		Intent intent = new Intent(this, TaoWebViewActivity.class);
		intent.putExtra("url", ApiConfig.ADDRESS_QUICK_PAY + orderId);
		intent.putExtra("orderId", orderId);
		startActivityForResult(intent, 1272);
	}
	
	
	/**
	 * 检测是否选择渠道
	 */
	private boolean hasSelectedChannel() {
		return selectedIndex >= 0;
	}

	/**
	 * 收到消息回调
	 */
	@Override
	public void onHandleData(int what) {
		switch(what) {
		//支付下单
		case 20005:
			loadingContainer.setVisibility(View.GONE);
			
			// Order id, price, slave flag and from are stored under the same keys the failure
			// screen receives as extras, and this happens before the payment app starts.
			SharedPreferenceUtil.putLong(this, "orderId", orderId);
			// commit writes the price synchronously, before control passes to the payment SDK.
			SharedPreferenceUtil.getPreferences(this).edit().putFloat("price", price).commit();
			SharedPreferenceUtil.putBoolean(this, "key_is_slave", prepayModel.getPrepayResponse().isHasSlave());
			SharedPreferenceUtil.putString(this, "from", from);
			
			BankNumber bankNumber = getSelectedBank();
			// JIANSHE falls to default and nothing starts. The user stays on this screen with the
			// overlay already hidden.
			switch(bankNumber) {
			case WEIXIN:
				startWeixinPay();
				break;
			case ALIPAY:
				startAlipay();
				break;
			case YINLIAN:
				startUnionPay();
				break;
			case QUICKPAY:
				openQuickPayWeb();
				break;
			default:
				break;
			}
			break;
			//支付渠道列表
		case 20006:
		    loadingView.ok();
			// Shows the raw float, so 12.5f appears as 12.5. It stays until a channel is chosen or
			// buildChannels preselects WeChat.
			amountText.setText(price+"");
			buildChannels(paymentListModel.getItemsCopy());
			break;
		}
	}

	/**
	 * 生成支付渠道布局
	 */
	private void buildChannels(List<PaymentMethod> channels) {
		if(channels == null || channels.size() == 0) {
			return ;
		}
		
		// Rows are added in server order. Bank numbers that BankNumber does not know are skipped,
		// so the row index can be smaller than the list index.
		for (int i = 0; i < channels.size(); i++) {
			String bankNumber = channels.get(i).getBankNo();
			if(BankNumber.contains(bankNumber)) {
				BankNumber number = BankNumber.get(bankNumber);
				calcItemPosition(i, channels);
				CommonSettingItem item = new CommonSettingItem(SubmitPaymentActvity.this, 1);
				item.setText(number.getName());
				item.setTextTitleSizeByDp(18);
				item.setLeftIcon(number.getIcon());
				item.setTag(number);
				item.setOnClickListener(this);
				item.setSupplementText(findPaymentMethod(bankNumber, channels).getChannelPromotionStr());
				item.setBgOfSupplement(R.drawable.payment_promotion_bg);
				// This test uses the index in the server list, not the number of rows added so
				// far.
				if(i == channels.size() - 1) {	//只有一项或多项的最后一项隐藏下分割线
					item.hideBottomLine();
				}
				channelContainer.addView(item);
				
				//默认选择微信
				if(number == BankNumber.WEIXIN) {
					// When WeChat is listed it becomes the default choice, using the index of the
					// row just added, and its final amount replaces the plain price.
					selectedIndex = channelContainer.getChildCount() - 1;
					refreshChannelIcons();
					amountText.setText(getAmountByBank(number.getId(), paymentListModel.getItemsCopy()));
				}
			}
		}
	}
	
	/**
	 * 计算所在位置
	 * @param channels 根据channel个数
	 * @param position 所在position
	 * @return 0代表顶部项，1代表中间项，2中底项，3单选
	 */
	private int calcItemPosition(int position, List<PaymentMethod> channels) {
		// Worked cases: one item gives type 3. Two items give 0 for position 0 and 2 for position
		// 1. Five items give 0 for position 0, 2 for position 4, and 1 for positions 1 to 3.
		int type = 0;
		if(channels.size() == 1) {	//只有一项
			type = 3;
		} else if(channels.size() == 2) {	//只有两项，第一项是顶部项，第二项是底部项
			if(position == 0) {
				type = 0;
			} else {
				type = 2;
			}
		} else {	//两项以上，分顶部，中部，底部
			if(position == 0) {	//顶部项
				type = 0;
			} else if(position == channels.size() - 1) {	//底部项
				type = 2;
			} else {	//中间项
				type = 1;
			}
		}
		return type;
	}
	

	/**
	 * 调出银联
	 */
	private void startUnionPay(){
		PrepayResponse prepayRsp = prepayModel.getPrepayResponse();
		// A missing data object or trade number shows the error toast and stops before the plugin
		// is called.
		if(prepayRsp.getData() == null || prepayRsp.getData().getTn() == null) {
			ToastUtil.showAppToast(StringUtil.getStringById(R.string.string_submit_pay_error_tip));
			return ;
		}
		tn = prepayRsp.getData().getTn();
		
        // Only a -1 return is acted on, by starting the plugin install. Any other return value
        // leaves this screen as it is.
        int ret = UPPayAssistEx.startPay(SubmitPaymentActvity.this, null, null, tn, payMode);
        if(ret == -1){
        	UPPayAssistEx.installUPPayPlugin(this);
        }
	}
	
	public static String payTypeTag = "WX";
	
	/**
	 * 接收支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored, so this screen stays open when a web page closes
		// without setting a result.
		if(data == null) {
			return ;
		}
		if(requestCode == 1271) {
		    boolean flag = data.getBooleanExtra("result", false);
		    boolean isCancel = data.getBooleanExtra("isCancel", false);
		    // Shows nothing only when the result is false and isCancel is true. For example,
		    // result false with isCancel false opens the failure page.
		    if(flag || !isCancel) showResultPage(flag);
		} else if(requestCode == 1272) {
		    boolean flag = data.getBooleanExtra("result", false);
		    boolean isCancel = data.getBooleanExtra("isCancel", false);
		    if(flag || !isCancel) showResultPage(flag);
		} else {
			// Any other request code is read as the UnionPay plugin reply in the pay_result extra.
			// Success and fail open the result pages; cancel only shows a toast and keeps this
			// screen.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
			    showResultPage(true);
			} else if (str.equalsIgnoreCase("fail")) {
				showResultPage(false);
			} else if (str.equalsIgnoreCase("cancel")) {
				showCommonToast("用户取消了支付");
			}
		}
	}
	
	/**
	 * Both branches finish this activity. The failure page gets price as a float and a false slave
	 * flag when no prepay response exists.
	 */
	public void showResultPage(boolean flag) {
		if(flag) {
			Intent intent = new Intent(SubmitPaymentActvity.this, PaySuccessActivity.class);
			intent.putExtra("from", from);
			intent.putExtra("url", ApiConfig.ADDRESS_PAY_RESULT + orderId);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SubmitPaymentActvity.this,PayFailureActivity.class);
			intent.putExtra("price", price);
			intent.putExtra("orderId", orderId);
			// 建行和快钱网页支付不经过预下单，此时没有预下单结果
			boolean hasSlave = prepayModel != null && prepayModel.getPrepayResponse() != null
					&& prepayModel.getPrepayResponse().isHasSlave();
			intent.putExtra("key_is_slave", hasSlave);
			intent.putExtra("from", from);

			startActivity(intent);
			
			
		}
		finish();
	}
	
	/**
	 * 弹出微信支付页面
	 */
	private void startWeixinPay() {
		PrepayResponse prepayRsp = prepayModel.getPrepayResponse();
		PrepayData resp = prepayRsp.getData();
		
		// Only the sign is checked here. The other request fields are copied from the prepay data
		// as they are.
		if(prepayRsp.getData().getSign() == null) {
			ToastUtil.showAppToast(StringUtil.getStringById(R.string.string_submit_pay_error_tip));
			return ;
		}
	
		PayReq request = new PayReq();
		request.appId = resp.getAppid();
		request.partnerId = resp.getPartnerid();
		request.prepayId = resp.getPrepayid();
		request.nonceStr = resp.getNoncestr();
		request.timeStamp = resp.getTimestamp();
		request.packageValue = resp.getPackageValue();
		request.sign = resp.getSign();
		wxApi.sendReq(request);
	
	}
	

	/**
	 * 收到错误消息回调
	 */
	@Override
	public void onHandleErrMsg(int what, int errno, String errmsg) {
	    // Both loading indicators are cleared first, so a failure in either request leaves the
	    // screen usable. The base class then handles the error itself.
	    loadingView.ok();
		loadingContainer.setVisibility(View.GONE);
		super.onHandleErrMsg(what, errno, errmsg);
	}

	@Override
	protected void onLeftButtonClicked() {
		// The navbar's left button goes to the main screen with from set to pay, instead of going
		// back.
		goToMain();
	}
}
