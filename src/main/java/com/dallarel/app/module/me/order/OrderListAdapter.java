package com.dallarel.app.module.me.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.order.Order;
import com.dallarel.app.model.order.CancelOrderModel;
import com.dallarel.app.model.order.GetOrderListModel;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.app.module.pay.SubmitPaymentActvity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.resource.FontUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends AdapterRefreshAndMore {

	class ViewHolder {
		public View divider;
		public TextView orderId;
		public TextView price;
		public TextView status;
		public TextView orderDate;
		public TextView productName;
		public TextView tag;
	}
	
	// Holds an order that has slave orders listed inside it.
	class SlavesViewHolder {
		public LinearLayout slaveContainer;
		private TextView priceText;
		private TextView statusView;
		private View root;
		private TextView cancelButton;
		
		public View createView() {
			View view = LayoutInflater.from(context).inflate(R.layout.order_item1,null);
			root = view;
			slaveContainer = (LinearLayout)view.findViewById(R.id.containers);
			priceText = (TextView)view.findViewById(R.id.price);
			statusView = (TextView)view.findViewById(R.id.order_status_tv);
			cancelButton = (TextView)view.findViewById(R.id.order_cancel);
			view.setTag(this);
			return view;
		}
		public void bind(final Order o) {
			// A recycled row still holds the slave views of its previous order.
			slaveContainer.removeAllViews();
			Order [] slaves = o.getSlaveList();
			for(Order slave : slaves) {
				View slaveView = createSlaveView(slave);
				if(slaveView != null) slaveContainer.addView(slaveView);
			}
			priceText.setText("\uffe5"+TornerexStringUtil.formatNumber((double) o.getTotalPrice()));
			statusView.setText(o.getOrderStatusName());

			TextView header = (TextView)root.findViewById(R.id.order_price_txt);
			
			// Action code 1, or action code 0 with a non-empty status name, gets the first header
			// label. Every other case gets the second.
			if( (o.getActionCode()==1)||
				((o.getActionCode()==0) &&
				(!TextUtils.isEmpty(o.getOrderStatusName())))
				) {
				
				header.setText("\u5e94\u4ed8\u91d1\u989d");
			}else {
				header.setText("\u5b9e\u4ed8\u91d1\u989d");

			}
			
			// Recycled rows keep the listeners of the order they showed before, so both are
			// cleared before the action code decides which to set again.
			cancelButton.setOnClickListener(null);
			statusView.setOnClickListener(null);
			
			if(o.getActionCode() == 1) {
				cancelButton.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(o.getOrderStatusName());
				statusView.setBackgroundResource(R.drawable.selector_button_update);
				statusView.setGravity(Gravity.CENTER);
				cancelButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						
						showCancelDialog(o.getOrderId());
						
					}
				});
				
				// This overwrites the status name set above, so with action code 1 the status view
				// acts as the pay button.
				statusView.setText("\u7acb\u5373\u4ed8\u6b3e");
				statusView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startPayment(o.getTotalPrice(),o.getOrderId(),remain);
						
					}
				});
				
			}else {
				if(!TextUtils.isEmpty(o.getOrderStatusName())) {
					cancelButton.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					statusView.setText(o.getOrderStatusName());
					statusView.setBackgroundResource(R.color.transparent);
				}else {
					cancelButton.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
				}
			}
			
		}
		private void showCancelDialog(final long orderId) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u8ba2\u5355");
			builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Before setModels has been called, confirming the dialog does nothing.
					if(cancelOrderModel != null) {
						cancelOrderModel.cancelOrder(orderId);
					}
					
				}
			});
			builder.setNegativeButton("\u53d6\u6d88", null);
			builder.show();
			
		}
		public View createSlaveView(final Order o) {

			// A null slave order yields no view.
			if(o == null) return null;
			View view = LayoutInflater.from(context).inflate(R.layout.order_item_slave,null);
			TextView orderId = (TextView)view.findViewById(R.id.order_id_tv);
			TextView price = (TextView)view.findViewById(R.id.order_price_tv);
			TextView orderTime = (TextView)view.findViewById(R.id.order_time_tv);
			TextView planName  = (TextView)view.findViewById(R.id.booking_name_tv);
			planName.setText(o.getProductName());
			orderId.setText(StringUtil.getStringById(R.string.hot_tour_order_no_intro)+o.getOrderId());
			ProductPriceTypeFaceSpan verdanaSpan = new ProductPriceTypeFaceSpan("", FontUtil.getTypeface(context, "Verdana.ttf"));
			SpannableString spannableStringPrice = new SpannableString(TornerexStringUtil.formatNumber((double) o.getTotalPrice()));
			// The Verdana span covers the whole formatted price.
			spannableStringPrice.setSpan(verdanaSpan, 0, spannableStringPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setText(spannableStringPrice);
			orderTime.setText(StringUtil.getStringById(R.string.hot_tour_order_time_intro) + o.getOrderDate());
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openOrder(o);
					
				}
			});
			return view;
		}
		
	}

	private List<Order> orders = new ArrayList<Order>();
	
	Context context;
	
	CancelOrderModel cancelOrderModel;
	
	private GetOrderListModel orderListModel;
	
	long remain;
	
	public OrderListAdapter(Context context, List<Order> orders,long remain) {		
		super();
		this.setOrders(orders);
		this.context = context;
		this.remain = remain;
	}	
	
	public void setModels(GetOrderListModel orderModel,CancelOrderModel cancelOrderModel) {
		orderListModel = orderModel;
		this.cancelOrderModel = cancelOrderModel;
	}
	
	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	protected void openOrder(final Order order){
		// The context must be an AndroidDallarelActivity. Any other context fails the cast when a
		// row is tapped.
		ModuleFactory.getInstance().openOrder((AndroidDallarelActivity) context, order.getOrderId(), "from_order");
	}
	
	/**
	 * The given list is copied into the adapter's own list, so later changes to the caller's list
	 * are not shown. A null list empties the adapter.
	 */
	public void setOrders(List<Order> orders) {
		if (orders == null)
			this.orders.clear();
		else {	
			this.orders.clear();
			this.orders.addAll(orders);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), or recycled
		// rows of one layout can be handed to the other.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Orders with slave orders use type 1 (SlavesViewHolder layout), all others type 0. Keep
		// these values in step with getViewTypeCount.
		return orders.get(position).isHasSlave()==true? 1:0;
	}
	

	@Override
	public View getRefreshAndMoreView(int position, View convertView,
			ViewGroup parent) {
		// The view type decides which holder the recycled convertView carries, so each case only
		// ever sees a row built by the same case.
		switch (getItemViewType(position)) {
		case 0:
			
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
			
			holder.orderId = (TextView) convertView.findViewById(R.id.order_id_tv);
			holder.price = (TextView) convertView.findViewById(R.id.order_price_tv);
			holder.status = (TextView) convertView.findViewById(R.id.order_status_tv);
			holder.orderDate = (TextView) convertView.findViewById(R.id.order_time_tv);
			holder.productName = (TextView) convertView.findViewById(R.id.booking_name_tv);
			holder.tag = (TextView) convertView.findViewById(R.id.order_tag);
			holder.divider = convertView.findViewById(R.id.view);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
			final Order order = orders.get(position);

			holder.productName.setText(order.getProductName());
			
			holder.orderId.setText(StringUtil.getStringById(R.string.hot_tour_order_no_intro) + order.getOrderId());
			
			holder.status.setText(order.getOrderStatusName());
			
			// Price and divider are hidden or shown together.
			if (!order.isShowPrice()) {
				holder.price.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.price.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				ProductPriceTypeFaceSpan verdanaSpan = new ProductPriceTypeFaceSpan("", FontUtil.getTypeface(context, "Verdana.ttf"));
				SpannableString spannableStringPrice = new SpannableString(TornerexStringUtil.formatNumber((double) order.getTotalPrice()));
				spannableStringPrice.setSpan(verdanaSpan, 0, spannableStringPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(spannableStringPrice);
			}

			holder.orderDate.setText(order.getOrderDateString() + " : " + order.getOrderDate());
			
			if (!TextUtils.isEmpty(order.getOrderTag())){
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText(order.getOrderTag());
			}
			else {
				holder.tag.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openOrder(order);					
				}
			});
			
			// Only action code 1 turns the status view into a centered button. Every other code
			// shows plain, right-aligned text.
			if (order.getActionCode() == 1) {
				holder.status.setGravity(Gravity.CENTER);
				holder.status.setBackgroundResource(R.drawable.selector_button_update);
				// status 9 opens the comment page, status 3 starts the payment
				if (order.getOrderStatus() == 9) {
					holder.status.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TUrlActionHandler.actionOrderComment(context, order.getOrderId(), "", false, 0, order.getProductId());							
						}
					});
				}
				else if(order.getOrderStatus() == 3) {
					holder.status.setGravity(Gravity.CENTER);
					holder.status.setBackgroundResource(R.drawable.selector_button_update);
					holder.status.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startPayment(order.getTotalPrice(),order.getOrderId(),remain);							
						}
					});
				}
				else {
					holder.status.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openOrder(order);
						}
					});
				}
			}
			else {
				// Recycled rows may still carry the button look and listener from an action code 1
				// order, so both are reset here.
				holder.status.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				holder.status.setBackgroundColor(ColorUtil.getColor2(R.color.transparent));
				holder.status.setOnClickListener(null);
			}
			
			break;
		case 1:
			if(convertView == null) {
				convertView = new SlavesViewHolder().createView();
			}
			// A type 1 row is always created by SlavesViewHolder.createView, which stores the
			// holder as the view tag.
			SlavesViewHolder h = (SlavesViewHolder)convertView.getTag();
			h.bind(orders.get(position));
			return convertView;
		
		}
		
		return convertView;
	}

	@Override
	protected void requestMoreData(int lastVisibleItem) {
		orderListModel.onStop();
	}

	@Override
	protected void requestRefreshData() {
		// setModels must be called before a refresh, or orderListModel is still null here.
		orderListModel.requestItems();
	}
	/**
	 * The receiving activity reads price as a float and orderId and remain as longs. Keep the
	 * extra keys and types matching. remain is the value passed to the constructor and is the same
	 * for every row.
	 */
	final void startPayment(float price,long orderId,long remain) {
		Intent it = new Intent(context,SubmitPaymentActvity.class);
		it.putExtra("price", price);
		it.putExtra("orderId", orderId);
		it.putExtra("remain", remain);
		context.startActivity(it);
	}
}
