/*
 * Shows one journey plan as a scrolling list of day rows, each followed by its product rows,
 * between a header and a footer, and lets the user edit, reorder, delete, add and order those
 * products. Network models report back through reqHandler into onHandleData by response id, which
 * stores the response via bindResponse. refreshUi then rebuilds the row data in buildCellData, and
 * that pass also recounts the order state used by the buttons and onActionClicked. Dragging runs
 * beginDrag, then moveDrag on each touch or scroll, then endDrag. ExpandCalculator opens a gap
 * where the floating card would land, and dragCallback animates it. Most handlers read response,
 * so they assume the first load has been bound.
 */
package com.dallarel.app.module.journey;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DistanceUtil;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.bean.product.ProductPositon;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.journey.BatchCheckAvailableModel;
import com.dallarel.app.model.journey.DeleteJourneyPlanProductModel;
import com.dallarel.app.model.journey.EditJourneyPlanProductModel;
import com.dallarel.app.model.journey.GetJourneyPlanDetailsModel;
import com.dallarel.app.model.journey.RearrangeProductOrderModel;
import com.dallarel.app.model.order.CancelOrderModel;
import com.dallarel.app.model.product.GetTaoCanForProductModel;
import com.dallarel.app.module.journey.holder.JourneyDetailCell;
import com.dallarel.app.module.journey.holder.JourneyDetailCellCard;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDay;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDay.AddClickListener;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDetail;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener;
import com.dallarel.app.module.journey.holder.JourneyDetailCellProductItem;
import com.dallarel.app.module.journey.holder.JourneyDetailFootOver;
import com.dallarel.app.module.journey.holder.JourneyDetailHead;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.response.JourneyPlanDetailsResponse;
import com.dallarel.config.ApiConfig;
import com.dallarel.display.Display;
import com.dallarel.display.Display.TimeAnimCallback;
import com.dallarel.display.adapter.HolderAdapter;
import com.dallarel.display.data.IDataHolder;
import com.dallarel.display.viewholder.IDisplayRow;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.IViewHolder;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.ShareView;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 发现－行程─详情
 *
 */
public class JourneyPlanDetailActivity extends AndroidDallarelActivity {
    
    /**
     * Computed once when the class loads; createIntent puts it in every intent and onCreate
     * finishes on any intent that lacks the same value, so only intents built here in the same
     * process open the screen.
     */
    private static final int secret = String.valueOf(System.currentTimeMillis()).hashCode();

	/**
	 * A null journey gives an intent with no id, which onCreate then closes because the id falls
	 * back to -1.
	 */
	public static Intent createIntent(JourneyPlanItem journey) {
		Intent result = new Intent(ApplicationUtil.getContext(), JourneyPlanDetailActivity.class);
		
		if (journey != null) {
			result.putExtra("arg_journey_id", journey.getId());
		}
		result.putExtra("arg_secret", secret);
		
		return result;
	}
	
	/**
	 * Same as the other factory but takes the id directly; ids of zero or below are rejected later
	 * in onCreate.
	 */
	public static Intent createIntent(long journeyId) {
		Intent result = new Intent(ApplicationUtil.getContext(), JourneyPlanDetailActivity.class);
		
		result.putExtra("arg_journey_id", journeyId);
		result.putExtra("arg_secret", secret);
		
		return result;
	}
	
	/** 页面间传值 */
	private static JourneyPlanDetailActivity instance;
	/**
	 * Returns the activity that ran onCreate most recently and has not been destroyed; onDestroy
	 * clears it only when it still points at itself.
	 */
	public static JourneyPlanDetailActivity getInstance(int journeyId) {
		return instance;
	}

	/*
	 * param
	 */
	JourneyPlanDetailsResponse response;
	/**
	 * Null before the first load, and again after a failed load, because onHandleErrMsg binds
	 * null.
	 */
	public JourneyPlanDetailsResponse getResponse() {
        return response;
    }
	
	/*
	 * ui - root
	 */
	private View rootView;
	/**
	 * Margins of these layout params are rewritten on each scroll by updateOverlay to stretch the
	 * overlay between the first day row and the list's end.
	 */
	private View overlayView;
	private RelativeLayout.LayoutParams overlayParams;
	private View backToTopButton;
	private View editBar;
	private View normalBar;
	JourneyDetailCellCard cardCell;
	/**
	 * Its topMargin places the floating drag card; beginDrag sets it from the real card's screen
	 * position and moveDrag shifts it by each touch delta.
	 */
	private RelativeLayout.LayoutParams cardParams;
	private JourneyDetailFootOver footOverCell;
	/**
	 * Its topMargin pins the foot-over view in updateFooterOver when the plan is over.
	 */
	private RelativeLayout.LayoutParams footOverParams;
	/*
	 * ui - titlebar
	 */
	private TextView titleView;
	private View topBackButton;
	private View topEditButton;
	private View topShareButton;
	private View topMapButton;
	private View bottomBackButton;
	private View bottomEditButton;
	private View bottomShareButton;
	private View bottomMapButton;
	private View rearrangeButton;
	private TextView actionText;
	/*
	 * ui - list
	 */
	ListView listView;
	private LoadingView loadingView;
	JourneyDetailHead headCell;
	private JourneyDetailCell footerCell;
	/**
	 * Package-visible so the nested classes can reach it; every row data change goes through
	 * setItems in refreshUi.
	 */
	ListAdapter listAdapter;
	/*
	 * ui - product
	 */
	private View productPanel;
	private View productPanelContent;
	private ListView productListView;
	private ProductItemAdapter productItemAdapter;
	
	/*
	 * model
	 */
	private GetJourneyPlanDetailsModel detailsModel;
	/**
	 * Replaced on each choose click, and its items are read when response 12039 arrives.
	 */
	GetTaoCanForProductModel taoCanModel;
	private BatchCheckAvailableModel batchCheckModel;
	
	/**
	 * 
	 * 绑定事件
	 * 
	 */
	class Callback implements View.OnClickListener, View.OnTouchListener,
			AbsListView.OnScrollListener, AddClickListener, CardActionListener {
		
		/**
		 * Last touch Y used to turn absolute touch positions into per-event deltas for moveDrag;
		 * -1 means no gesture is in progress.
		 */
		private int lastTouchY;
		
		Callback() {
			lastTouchY = -1;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// Top-bar and bottom-bar buttons share handlers in pairs, so both bars behave the same
			// whichever one is visible.
			switch (v.getId()) {
			case R.id.journey_plan_detail_head_setting:
				openJourneySettings();
				break;
			case R.id.journey_plan_detail_back:
			case R.id.journey_plan_detail_title_back:
				JourneyPlanDetailActivity.this.finish();
				break;
			case R.id.journey_plan_detail_edit:
			case R.id.journey_plan_detail_title_edit:
				setEditMode(true);
				break;
			case R.id.journey_plan_detail_map:
			case R.id.journey_plan_detail_title_map:
				openMap(null);
				break;
			case R.id.journey_plan_detail_share:
			case R.id.journey_plan_detail_title_share:
				ShareView shareView = new ShareView(JourneyPlanDetailActivity.this);
				// Assumes response is loaded; the share button is disabled by refreshUi while the
				// plan has no products.
				shareView.setShareData(response.share, 63);
				shareView.buildShareView();
				break;
			case R.id.journey_plan_detail_title_rearrange:
				setEditMode(false);
				// Leaves edit mode first, then submits the day arrays as they are now, including
				// any reordering made locally by endDrag.
				new RearrangeProductOrderModel(reqHandler).submitSortOrder(response.journeyPlanDetailsDay);
				break;
			case R.id.journey_plan_detail_title_action:
				onActionClicked();
				break;
			case R.id.journey_plan_detail_product_panel:
				hideProductPanel();
				break;
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// All three overlays depend on row positions on screen, so they are recomputed on
			// every scroll step.
			updateOverlay();
			updateBackToTop();
			updateFooterOver();
			// While a card is being dragged, a zero move re-runs the neighbour checks so the gap
			// follows rows scrolling under the still finger.
			if (cardCell.getView().getVisibility() == View.VISIBLE) {
				moveDrag(0);
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The first event of a gesture only records its Y, so the first move delta is measured
			// from where the finger went down.
			if (lastTouchY < 0) {
				lastTouchY = (int) event.getY();
			}
			// Touches are consumed only while the drag card is showing; otherwise the list scrolls
			// normally.
			boolean result = cardCell.getView().getVisibility() == View.VISIBLE;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (result) {
					// moveDrag returns true on every call, so the reference Y advances on each
					// move and each delta covers one event only.
					if (moveDrag((int) event.getY() - lastTouchY)) {
						lastTouchY = (int) event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// end drag
				endDrag();
				lastTouchY = -1;
				break;
			}
			return result;
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener#onChooseClicked(com.dallarel.app.module.journey.holder.JourneyDetailCellDetail)
		 */
		@Override
		public void onChooseClicked(JourneyDetailCellDetail holder) {
			// Kept for the later package click and for the 23019 handler, which both read the row
			// this holder shows.
			selectedHolder = holder;
			
			JourneyDetailCellData data = (JourneyDetailCellData) selectedHolder.getData();
			if (data != null) {
				taoCanModel = new GetTaoCanForProductModel(reqHandler);
				// The package list depends on the product and on the day's date, and its result
				// arrives as response 12039.
				taoCanModel.requestPackages(data.getDetail().productId, data.day.dateNumTime);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener#onLocationClicked(com.dallarel.app.module.journey.holder.JourneyDetailCellDetail)
		 */
		@Override
		public void onLocationClicked(JourneyDetailCellDetail holder) {
            JourneyDetailCellData data = holder.getData();
			openMap(data);
		}

		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener#onCardClicked(com.dallarel.app.module.journey.holder.JourneyDetailCellDetail)
		 */
		@Override
		public void onCardClicked(JourneyDetailCellDetail holder) {
			JourneyPlanDetails detail = holder.getData().getDetail();
			String url = null;
			// Rows that already have an order open the order page; the others open the product
			// page with referral data naming this plan.
			if (detail.hasOrder()) {
				url = ApiConfig.getOrderDetailUrl(detail.orderId, null);
			} else {
			    ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_JOURNEY, response.id + "", "");
				url = ApiConfig.getProductOutLineUrl(detail.productId, referData);
			}
			
			Intent i = new Intent(JourneyPlanDetailActivity.this, TaoWebViewActivity.class);
			i.putExtra("url", url);
			startActivity(i);
		}

		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener#onCardLongPress(com.dallarel.app.module.journey.holder.JourneyDetailCellDetail)
		 */
		@Override
		public void onCardLongPress(JourneyDetailCellDetail holder) {
			beginDrag(holder);
		}

		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDetail.CardActionListener#onCardDelete(com.dallarel.app.module.journey.holder.JourneyDetailCellDetail)
		 */
		@Override
		public void onCardDelete(JourneyDetailCellDetail holder) {
			// The adapter position and data are captured now because the dialog callback runs
			// later, after the user confirms.
			final int position = holder.getDataPosition();
			final JourneyDetailCellData data = holder.getData();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(JourneyPlanDetailActivity.this);
			builder.setTitle(R.string.journey_plan_detail_product_delete_confirm);
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				@Override
                public void onClick(DialogInterface dialog, int which) {
					// The row's view is read before the data changes so its height can seed the
					// collapse animation below.
					JourneyDetailCell cell = JourneyDetailCell.GENERATOR.generate(
							listView.getChildAt(toChildIndex(toListPosition(position))));
					new DeleteJourneyPlanProductModel(reqHandler)
							.requestDeleteProduct(data.getDetail().journeyPlanDetailsId);
					JourneyPlanDetailsDay day = data.day;
					List<JourneyPlanDetails> detail = 
							new LinkedList<>(Arrays.asList(day.journeyPlanDetails));
					detail.remove(data.detailIndex);
					day.journeyPlanDetails = detail.toArray(new JourneyPlanDetails[detail.size()]);
					
					// Puts a gap of the deleted row's height on the row above it, then targets -1
					// so every gap shrinks to zero over 200 ms while refreshUi drops the row
					// itself.
					expandCalculator.start(listAdapter.getCount() - 1, 
							position - 1, cell.getOriginalHeight());
					expandCalculator.setTargetIndex(-1);
					Display.createTimeAnimator(dragCallback, 200).start();
					refreshUi();
                }
			});
			
			builder.setNegativeButton(R.string.dialog_cancel, null);
	        
			builder.setCancelable(true);
	        builder.create().show();
		}

		/*
		 * (non-Javadoc)
		 * @see com.dallarel.app.module.journey.holder.JourneyDetailCellDay.AddClickListener#onAddClick(com.dallarel.app.module.journey.holder.JourneyDetailCellDay)
		 */
		@Override
		public void onAddClick(JourneyDetailCellDay holder) {
			addProduct(holder.getData().day);
		}
		
	}
	
	Callback callback = new Callback();
	
	/**
	 * Converts dp to pixels with the screen density; for example, 44 dp at a density of 3 gives
	 * 132 px.
	 */
	private float dpToPx(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected int getRootIdForClean() {
		return R.id.journey_plan_detail_root;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		// An intent not built by createIntent in this process carries a different value or -1, and
		// the screen closes before any view is set up.
		if (getIntent().getIntExtra("arg_secret", -1) != secret) {
			finish();
			return;
		}
		
		// A missing id reads as -1, and ids of zero or below are not loaded.
		long journeyId = getIntent().getLongExtra("arg_journey_id", -1);
		if (journeyId <= 0) {
			finish();
			return;
		}
		
		// content view
		setContentView(R.layout.journey_plan_detail_activity);
		// root view
		rootView = findViewById(R.id.journey_plan_detail_root);
		// overlay view
		overlayView = findViewById(R.id.journey_plan_detail_overlay);
		overlayParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
		// back to top
		backToTopButton = findViewById(R.id.journey_plan_detail_back_to_top);
		// edit bar
		editBar = findViewById(R.id.journey_plan_detail_edit_bar);
		// settings
		normalBar = findViewById(R.id.journey_plan_detail_settings_bar);
		cardCell = JourneyDetailCellCard.GENERATOR.generate(
				findViewById(R.id.journey_plan_detail_card));
		cardParams = (RelativeLayout.LayoutParams) cardCell.getView().getLayoutParams();
		footOverCell = JourneyDetailFootOver.GENERATOR.generate(findViewById(R.id.journey_plan_detail_foot_over));
		footOverParams = (RelativeLayout.LayoutParams) footOverCell.getView().getLayoutParams();
		// title and buttons
		titleView = (TextView) findViewById(R.id.journey_plan_detail_title_text);
		topBackButton = findViewById(R.id.journey_plan_detail_title_back);
		topEditButton = findViewById(R.id.journey_plan_detail_title_edit);
		topShareButton = findViewById(R.id.journey_plan_detail_title_share);
		topMapButton = findViewById(R.id.journey_plan_detail_title_map);
		bottomBackButton = findViewById(R.id.journey_plan_detail_back);
		bottomEditButton = findViewById(R.id.journey_plan_detail_edit);
		bottomShareButton = findViewById(R.id.journey_plan_detail_share);
		bottomMapButton = findViewById(R.id.journey_plan_detail_map);
		rearrangeButton = findViewById(R.id.journey_plan_detail_title_rearrange);
		actionText = (TextView) findViewById(R.id.journey_plan_detail_title_action);
		// bind events
		backToTopButton.setOnClickListener(callback);
		topBackButton.setOnClickListener(callback);
		topEditButton.setOnClickListener(callback);
		topShareButton.setOnClickListener(callback);
		topMapButton.setOnClickListener(callback);
		bottomBackButton.setOnClickListener(callback);
		bottomEditButton.setOnClickListener(callback);
		bottomShareButton.setOnClickListener(callback);
		bottomMapButton.setOnClickListener(callback);
		rearrangeButton.setOnClickListener(callback);
		actionText.setOnClickListener(callback);
		// list
		listView = (ListView) findViewById(R.id.journey_plan_detail_list);
		loadingView = (LoadingView) findViewById(R.id.journey_plan_detail_loading);
		// headerCell
		headCell = JourneyDetailHead.GENERATOR.generate(getLayoutInflater(), listView);
		headCell.findViewById(R.id.journey_plan_detail_head_setting).setOnClickListener(callback);
		listView.addHeaderView(headCell.getView());
		// footerCell
		footerCell = JourneyDetailCell.GENERATOR.generate(getLayoutInflater(), listView);
		// The footer sits right after the last row, so its list position equals
		// toListPosition(getCount()).
		listView.addFooterView(footerCell.getView());
		// set adapter
		listAdapter = new ListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(callback);
		// load data
		detailsModel = new GetJourneyPlanDetailsModel(reqHandler,mReferData);
		detailsModel.setJourneyId(journeyId);
		// The result arrives as response 23004 in onHandleData, or as an error in onHandleErrMsg.
		detailsModel.loadNextPage();
		loadingView.loading();
		
		normalBar.setVisibility(View.VISIBLE);
		editBar.setVisibility(View.INVISIBLE);
		actionText.setVisibility(View.INVISIBLE);
		
		productPanel = findViewById(R.id.journey_plan_detail_product_panel);
		productPanelContent = findViewById(R.id.journey_plan_detail_product_panel_content);
		productListView = (ListView) findViewById(R.id.journey_plan_detail_product_list);
		
		taoCanModel = new GetTaoCanForProductModel(reqHandler);
		
		// Tapping the dimmed area around the package panel hides it through the Callback.
		productPanel.setOnClickListener(callback);
		productItemAdapter = new ProductItemAdapter(this);
		productListView.setAdapter(productItemAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static when it still points here, so a newer instance that already
		// replaced it is kept.
		if (instance == this) {
			instance = null;
		}
	}
	
	/**
	 * Data for one list row: type 0 is a day row and type 1 is a product row, and type also
	 * indexes generators. detailIndex is the product's index in day.journeyPlanDetails, or -1 for
	 * a day row.
	 */
	public static class JourneyDetailCellData {
		
		final JourneyPlanDetailActivity activity;
		
		private final IGenerator<? extends JourneyDetailHolder>[] generators;
		
		public int type;
		public JourneyPlanDetailsDay day;
		public int detailIndex;
		
		@SuppressWarnings("unchecked")
		public JourneyDetailCellData(JourneyPlanDetailActivity activity, int type, 
				JourneyPlanDetailsDay day, int detailIndex) {
			this.activity = activity;
			this.generators = new IGenerator[] {JourneyDetailCellDay.GENERATOR, 
					JourneyDetailCellDetail.GENERATOR};
			this.type = type;
			this.day = day;
			this.detailIndex = detailIndex;
		}
		
		public IGenerator<? extends JourneyDetailHolder> getGenerator() {
			return generators[type];
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Day rows pass -1, so they get null here; product rows index straight into the day's
		 * current array, so the index must be rebuilt when that array changes.
		 */
		public JourneyPlanDetails getDetail() {
			if (day.journeyPlanDetails == null || detailIndex < 0) {
				return null;
			}
			return day.journeyPlanDetails[detailIndex];
		}
		
	}
	
	/**
	 * Row holders that the adapter fills with cell data and position and tells about edit mode and
	 * whether the plan is over.
	 */
	public interface JourneyDetailHolder 
        extends IDataHolder<JourneyDetailCellData>, IDisplayRow, IViewHolder {
	    public abstract void setInEdit(boolean inEdit);
	    public abstract void setIsOver(boolean isOver);
	}
	
	/**
	 * Adapter for the plan rows. Besides binding, it reveals rows one by one during the entry
	 * animation and can hide one row while it is being dragged.
	 */
	static class ListAdapter extends HolderAdapter<JourneyDetailCellData, 
			JourneyDetailCell> implements Animator.AnimatorListener, TimeAnimCallback {
		
		final JourneyPlanDetailActivity activity;
		/**
		 * While true, getCount limits the list to the rows revealed so far, and updateOverlay and
		 * updateFooterOver hide their views.
		 */
		private boolean animating = false;
		private Animator currentAnimator = null;
		
		public ListAdapter(JourneyPlanDetailActivity activity) {
			super(activity, JourneyDetailCell.GENERATOR);
			this.activity = activity;
		}
		
		public boolean isAnimating() {
			return animating;
		}
		
		public void startEntryAnimation() {
			animating = true;
			lastAnimatedIndex = -1;
			animStep = -1;
			// The time animator steps animStep every 150 ms in onProgress, and each step reveals
			// one more row whose bind starts its own slide-in.
			Display.createTimeAnimator(this, -1).start();
			notifyDataSetChanged();
		}
		
		/**
		 * Adapter position of the row hidden during a drag, or -1; its data stays in the list so
		 * endDrag can still remove it by raw index.
		 */
		private int hiddenIndex = -1;
		public void setHiddenIndex(int index) {
			hiddenIndex = index;
			notifyDataSetChanged();
		}
		
		/**
		 * During the entry animation only animStep + 1 rows are shown, for example 3 rows at step
		 * 2 out of 10; otherwise one row fewer when a row is hidden.
		 */
		@Override
		public int getCount() {
			int result = super.getCount();
			if (animating) {
				if (animStep < result) {
					result = animStep + 1;
				}
			} else if (hiddenIndex >= 0 && hiddenIndex < result) {
				result--;
			}
			return result;
		}
		
		@Override
		public JourneyDetailCellData getItem(int position) {
			return getCellData(position);
		}
		
		public JourneyDetailCellData getCellData(int position) {
			return (JourneyDetailCellData) super.getItem(toRawPosition(position));
		}
		
		/**
		 * Skips over the hidden row: with hiddenIndex 4, position 3 stays 3 and position 4 maps to
		 * raw row 5.
		 */
		private int toRawPosition(int position) {
			if (hiddenIndex >= 0 && position >= hiddenIndex) {
				position++;
			}
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			return getCellData(position).getType();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void bindHolder(JourneyDetailCell cell, JourneyDetailCellData cellData, int position) {
			// The outer cell is reused by view type, so its inner holder is created once from the
			// row's generator and then only rebound.
			JourneyDetailHolder holder = cell.getHolder();
			if (holder == null) {
				holder = (JourneyDetailHolder) cellData.getGenerator()
						.generate(getInflater(), cell.getHolderParent());
				cell.setHolder(holder);
			}
			holder.setData(cellData);
			holder.setDataPosition(position);
			holder.setInEdit(activity.inEditMode);
			holder.setIsOver(activity.isOver);
			if (holder instanceof JourneyDetailCellDetail) {
				((JourneyDetailCellDetail) holder).initLayoutParams();
				((JourneyDetailCellDetail) holder).setCardEditActionListener(activity.callback);
			}
			// The add hint shows only on the first day row, outside edit mode, on a plan that is
			// not over and holds no products.
			if (holder instanceof JourneyDetailCellDay) {
				((JourneyDetailCellDay) holder).setShowHint(
						position == 0 && !activity.inEditMode
						&& !activity.response.isOver && activity.productCount == 0);
				((JourneyDetailCellDay) holder).setAddClickListener(activity.callback);
			}
			// Each row slides up from two thirds of the screen height and fades in the first time
			// it is bound during the entry animation; lastAnimatedIndex stops a rebind from
			// restarting it.
			if (animating && position > lastAnimatedIndex) {
				Animator translate = ObjectAnimator.ofFloat(cell.getView(), 
						"translationY", DeviceConfig.getScreenHeight() * 2F / 3, 0);
				Animator fade = ObjectAnimator.ofFloat(cell.getView(), "Alpha", 0F, 1F);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(translate, fade);
				set.setDuration(450);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(this);
				set.start();
				currentAnimator = set;
				lastAnimatedIndex = position;
			}
			// A positive height from the drag or delete gap makes the row taller by that amount,
			// while -1 or 0 leaves it at its natural height.
			int expandHeight = activity.expandCalculator.getHeight(position);
			if (expandHeight > 0) {
				cell.setExpandHeight(expandHeight + cell.getOriginalHeight());
			} else {
				cell.setExpandHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		
		private int lastAnimatedIndex;
		private int animStep;
		
		/*
		 * (non-Javadoc)
		 * @see com.dallarel.display.Display.TimeAnimCallback#onProgress(android.animation.Animator, long, long)
		 */
		@Override
		public void onProgress(Animator animator, long elapsed, long duration) {
			// Every 150 ms it checks whether the row for the current step was bound; if so the
			// next row is revealed, and if not (the list ended or that row is off screen) the
			// timer stops. Example: with 2 rows, steps 0 and 1 each bind a row, and at 450 ms step
			// 2 finds no row 2, so the timer ends.
			if ((animStep + 1) * 150 <= elapsed) {
				if (lastAnimatedIndex != animStep) {
					animator.end();
					// If the last row's slide-in is still running, onAnimationEnd finishes the
					// animation state instead.
					if (currentAnimator == null) {
						animating = false;
						if (!activity.isOver) {
							activity.showAddGuide();
						}
					}
				} else {
					animStep++;
				}
				notifyDataSetChanged();
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.animation.Animator.AnimatorListener#onAnimationStart(android.animation.Animator)
		 */
		@Override
		public void onAnimationStart(Animator animation) {
		}

		/*
		 * (non-Javadoc)
		 * @see android.animation.Animator.AnimatorListener#onAnimationEnd(android.animation.Animator)
		 */
		@Override
		public void onAnimationEnd(Animator animation) {
			// Only the latest row animation ends the reveal; earlier rows finishing do nothing.
			if (animation == currentAnimator) {
				currentAnimator = null;
				animating = false;
				notifyDataSetChanged();
				if (!activity.isOver) {
					activity.showAddGuide();
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.animation.Animator.AnimatorListener#onAnimationCancel(android.animation.Animator)
		 */
		@Override
		public void onAnimationCancel(Animator animation) {
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.animation.Animator.AnimatorListener#onAnimationRepeat(android.animation.Animator)
		 */
		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		
	}
	
	/**
	 * 
	 * 绑定数据
	 * 
	 */
	@Override
	public void onHandleData(int responseId) {
		super.onHandleData(responseId);
		switch (responseId) {
		// The entry animation runs only on the first successful load, so reloads after orders or
		// settings changes just rebind.
		case 23004: {
	        loadingView.ok();
	        bindResponse(detailsModel.getResponse());
	        if (!hasLoadedOnce) {
				listAdapter.startEntryAnimation();
				hasLoadedOnce = true;
			}
	        // Each load is followed by an availability check on all days, whose own responses come
	        // back through this method.
	        batchCheckModel = new BatchCheckAvailableModel(reqHandler);
	        batchCheckModel.checkAvailable(response.getPageData());
	        break;
		}
		case 23017: {
			batchCheckModel = new BatchCheckAvailableModel(reqHandler);
			batchCheckModel.checkAvailable(response.getPageData());
			break;
		}
		case 23018: {
			refreshUi();
			break;
		}
		case 12039: {
			// The packages fetched for the chosen product fill the sliding panel.
			productItemAdapter.setItems(taoCanModel.getItems());
			showProductPanel();
			break;
		}
		case 23019: {
			hideProductPanel();
			// onChooseClicked sets selectedHolder and the package adapter's click sets
			// selectedPackage, both before the edit request. They are read here when its result
			// arrives, and the list and the order checks are built again with the new item.
			JourneyPlanDetails detail = selectedHolder.getData().getDetail();
			detail.hasChosenItem = true;
			detail.productItemId = selectedPackage.getItemId();
			detail.productItemName = selectedPackage.getItemName();
			refreshUi();
			ToastUtil.showToastRes(this, R.string.journey_product_item_changed);
			break;
		}
		// Reloads the whole plan from the first page, since every order state may have changed,
		// and then shows the cancel toast.
		case 20010: {
			detailsModel.reset();
			detailsModel.loadNextPage();
			loadingView.loading();
			ToastUtil.showToastRes(this, R.string.order_cancel_success);
			break;
		}
		}
		
	}

	@Override
	public void onHandleErrMsg(int id, int errCode, String errStr) {
		super.onHandleErrMsg(id, errCode, errStr);
		switch (id) {
		case 23004: {
			loadingView.error();
			// Binding null clears the title, header and rows so no stale plan stays on screen.
			bindResponse(null);
			break;
		}
		}
	}

	/**
	 * These counters are reset and recomputed by each buildCellData pass and read by refreshUi and
	 * onActionClicked. batchOrderId is -1 when no product is waiting on an order.
	 */
	long batchOrderId = -1;
	private int unorderedCount = 0;
	private int validUnorderedCount = 0;
	int firstUnchosenIndex = -1;
	int productCount = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the add screen opened by addProduct: new products arrive as a JSON array and
		// are appended to the end of the day they were added for.
		case 1290: {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String detailArrayString = data.getStringExtra("NEW_ADDED_JOURNEY_DETAILS_LIST_JSON");
				JourneyPlanDetails[] newest = GsonUtil.fromJson(detailArrayString, JourneyPlanDetails[].class);
				if (newest != null && newest.length != 0) {
					int dayNum = data.getIntExtra(
							"JOURNEY_PLAN_DATE_NUM", 0);
					if (dayNum > 0) {
						// The day number is 1-based, so day 1 is array index 0.
						JourneyPlanDetailsDay day = response.journeyPlanDetailsDay[dayNum-1];
						List<JourneyPlanDetails> originalList = new ArrayList<>();
						if (day.journeyPlanDetails != null && day.journeyPlanDetails.length > 0) {
							originalList.addAll(Arrays.asList(day.journeyPlanDetails));
						}
						originalList.addAll(Arrays.asList(newest));
						day.journeyPlanDetails = originalList.toArray(new JourneyPlanDetails[originalList.size()]);
						batchCheckModel = new BatchCheckAvailableModel(reqHandler);
						batchCheckModel.checkAvailable(response.getPageData());
						refreshUi();
					}
				}
			}
			break;
		}
		// The settings screen triggers a reload only when it reports success.
		case 1291: {
			if (resultCode == Activity.RESULT_OK) {
				detailsModel.reset();
				detailsModel.loadNextPage();
				loadingView.loading();
			}
			break;
		}
		// The buy page and the order list screens always reload on return, whatever their result.
		case 1292: {
			detailsModel.reset();
			detailsModel.loadNextPage();
			loadingView.loading();
			break;
		}
		case 1293: {
			detailsModel.reset();
			detailsModel.loadNextPage();
			loadingView.loading();
			break;
		}
		}
	}
	
	/**
	 * Rebuilding the row data also recounts the products and order state, so the enabled, visible
	 * and label states below all read fresh values.
	 */
	final void refreshUi() {
		// prepare data
		listAdapter.setItems(buildCellData(response));
		// titlebar
		topEditButton.setEnabled(productCount > 0);
		bottomEditButton.setEnabled(productCount > 0);
		topMapButton.setEnabled(productCount > 0);
		bottomMapButton.setEnabled(productCount > 0);
		topShareButton.setEnabled(productCount > 0);
		bottomShareButton.setEnabled(productCount > 0);
		topEditButton.setVisibility(isOver ? View.GONE : View.VISIBLE);
		bottomEditButton.setVisibility(isOver ? View.GONE : View.VISIBLE);
		// The order action is hidden while editing, once the plan is over, or when there is
		// nothing to order.
		actionText.setVisibility((inEditMode || isOver || productCount == 0) ? 
				View.GONE : View.VISIBLE);
		// With a waiting batch order the action reads as an order check, otherwise as placing an
		// order.
		actionText.setText(batchOrderId > 0 ?
				R.string.journey_plan_detail_action_check_order :
				R.string.journey_plan_detail_action_place_order);
		// foot
		footerCell.setExpandHeight((int) dpToPx(isOver ? 80 : 44));
		footOverCell.setVisibility(isOver ? View.INVISIBLE : View.GONE);
	}
	
	/**
	 * Copied from the response in bindResponse and read by the adapter, the overlay updates and
	 * refreshUi.
	 */
	boolean isOver = false;

	/**
	 * Stores the response and fills the title, background and header, or clears them on null, then
	 * always rebuilds the list.
	 */
	private void bindResponse(JourneyPlanDetailsResponse response) {
    	this.response = response;
    	if (response == null) {
    		titleView.setText(null);
            rootView.setBackgroundColor(Color.WHITE);
            headCell.setImage(null);
    		headCell.setData(null);
    	} else {
    		isOver = response.isOver;
    		titleView.setText(response.name);
    		rootView.setBackgroundColor(response.background.getBgColor());
    		headCell.setImage(response.background.getImageUrl());
    		headCell.setData(response);
    	}
    	refreshUi();
    }
	
	/**
	 * 
	 * 响应行为
	 * 
	 */
	boolean inEditMode = false;
	
	/**
	 * Toggles the bars and the drag touch listener. It then animates the visible product cards to
	 * their small or normal size together with the header height.
	 */
	private void setEditMode(boolean edit) {
		inEditMode = edit;
		
		if (inEditMode) {
			Display.createTimeAnimator(expandCallback, 300).start();
			normalBar.setVisibility(View.INVISIBLE);
			editBar.setVisibility(View.VISIBLE);
			listView.setOnTouchListener(callback);
		} else {
			normalBar.setVisibility(View.VISIBLE);
			editBar.setVisibility(View.INVISIBLE);
			listView.setOnTouchListener(null);
		}
		
		// 变小
		List<Animator> animators = new LinkedList<Animator>();
		// Only rows now on screen are animated; rows scrolled in later take the edit state from
		// bindHolder.
		for (int i = listView.getFirstVisiblePosition(),
				last = listView.getLastVisiblePosition() + 1; i < last; ++i) {
			// Header and footer list positions map outside the adapter range and are skipped.
			if (isValidPosition(toAdapterPosition(i))) {
				JourneyDetailCell jdc = JourneyDetailCell.GENERATOR
						.generate(listView.getChildAt(toChildIndex(i)));
				if (jdc.getHolder() instanceof JourneyDetailCellDetail) {
					Animator a = ((JourneyDetailCellDetail) jdc.getHolder())
								.getCard().shrink(edit);
					if (a != null) {
						animators.add(a);
					}
				}
			}
		}
		// The header animates to 44 dp when entering edit mode and back to its original height
		// when leaving it.
		animators.add(Display.createTimeAnimator(edit ? expandCallback : collapseCallback, 300));
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The edit guide is offered once the animations finish in either direction;
				// showEditGuide shows it at most once per install.
				showEditGuide();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.start();
		// Rebinding passes the new edit flag to every holder and updates the bar buttons.
		refreshUi();
	}
	
	/**
	 * Keeps the overlay between the middle of the first day row, or the status bar if that row is
	 * off screen, and the bottom of the last row when the plan is over, or else the screen bottom.
	 */
	final void updateOverlay() {
		if (listAdapter.isAnimating() || listAdapter.getCount() == 0) {
			overlayView.setVisibility(View.INVISIBLE);
			return;
		}
		
		overlayView.setVisibility(View.VISIBLE);
		int top = DeviceConfig.getStatusBarHeight();
		int bottom = DeviceConfig.getScreenHeight();
		
		// Adapter row 0 is always a day row, so its day container gives the top edge when it is on
		// screen.
		if (isValidPosition(0) && isPositionVisible(toListPosition(0))) {
			JourneyDetailCell jdc = JourneyDetailCell.GENERATOR
					.generate(listView.getChildAt(toChildIndex(toListPosition(0))));
			JourneyDetailHolder jdh = jdc.getHolder();
			if (jdh instanceof JourneyDetailCellDay) {
				((JourneyDetailCellDay) jdh).getDayContainer().getGlobalVisibleRect(visibleRect);
				top = visibleRect.centerY();
			}
		}
		
		int lastPos = listAdapter.getCount() - 1;
		if (isOver && isValidPosition(lastPos) && isPositionVisible(toListPosition(lastPos))) {
			JourneyDetailCell cell = JourneyDetailCell.GENERATOR.generate(
					listView.getChildAt(toChildIndex(toListPosition(lastPos))));
			cell.getView().getGlobalVisibleRect(visibleRect);
			bottom = visibleRect.bottom;
		}
		
		// Margins are measured from below the status bar, so a row centred at the status bar
		// height gives a top margin of 0.
		overlayParams.topMargin = top - DeviceConfig.getStatusBarHeight();
		overlayParams.bottomMargin = DeviceConfig.getScreenHeight() - bottom;
		overlayView.setLayoutParams(overlayView.getLayoutParams());
	}

	/**
	 * Only acts when the plan is over. It pins the foot-over view near the screen bottom and never
	 * above the footer's top.
	 */
	final void updateFooterOver() {
		if (isOver) {
			footerCell.getView().getGlobalVisibleRect(visibleRect);
			// The view shows only when the footer row itself is on screen and its top is below the
			// screen's top edge.
			if (!listAdapter.isAnimating() && isPositionVisible(toListPosition(listAdapter.getCount())) && visibleRect.top > 0) {
				// Example: on a 1920 px screen with 80 dp equal to 240 px, the target is 1680; if
				// the footer top is at 1700 the view follows the footer down to 1700.
				int top = (int) (DeviceConfig.getScreenHeight() - dpToPx(80));
				if (top < visibleRect.top) {
					top = visibleRect.top;
				}
				footOverParams.topMargin = top - DeviceConfig.getStatusBarHeight();
				footOverCell.getView().setLayoutParams(footOverParams);
				footOverCell.setVisibility(View.VISIBLE);
			} else {
				footOverCell.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * In edit mode the button stays visible; otherwise it appears once the first row scrolls off
	 * or the header top is more than 20 dp above the list top.
	 */
	final void updateBackToTop() {
		if (inEditMode) {
			Display.setVisibilityFade(backToTopButton, View.VISIBLE);
		} else {
			int visibility = View.VISIBLE;
			if (!(listView.getFirstVisiblePosition() > 0 || 
					headCell.getView().getTop() + (float) (int) dpToPx(20) < 0)) {
				visibility = View.INVISIBLE;
			}
			Display.setVisibilityFade(backToTopButton, visibility);
		}
	}
	
	
	/**
	 * 
	 * 拖动
	 * 
	 */
	private int dragFromIndex = -1;
	private int dragToIndex = -1;
	private int dragMinIndex = -1;
	private int dragMaxIndex = -1;
	
	/**
	 * Hides the pressed row and shows a slightly enlarged floating copy at the same screen spot. A
	 * gap of the row's height then opens on the row above, so the rows below do not jump.
	 */
	private void beginDrag(JourneyDetailCellDetail holder) {
		int fromIndex = holder.getDataPosition();
		JourneyDetailCellData data = holder.getData();
		JourneyDetailCell cell = JourneyDetailCell.GENERATOR.generate(
				listView.getChildAt(toChildIndex(toListPosition(fromIndex))));
		// If the list has recycled that view for another row, the press is stale and no drag
		// starts.
		if (cell.getHolder() != holder) {
			return;
		}
		holder.getCard().getView().getGlobalVisibleRect(visibleRect);
		cardParams.topMargin = visibleRect.top - DeviceConfig.getStatusBarHeight();
		cardCell.setData(data.getDetail());
		cardCell.shrink(true);
		cardCell.getView().setScaleX(1.03F);
		cardCell.getView().setScaleY(1.03F);
		cardCell.setVisibility(View.VISIBLE);
		
		// The gap array is sized to the row count after hiding, which is one less than now, and
		// the gap starts on the row just above the dragged one.
		expandCalculator.start(listAdapter.getCount() - 1, 
				fromIndex - 1, cell.getOriginalHeight());
		listAdapter.setHiddenIndex(fromIndex);
		dragFromIndex = fromIndex;
		dragToIndex = fromIndex;
		// Example for an ordered product: a day row at 4 with products at 5, 6 and 7, dragging
		// index 1 at position 6, gives min 5 and max 3 - 1 - 1 + 6 = 7.
		if (data.getDetail().hasOrder()) {
			dragMinIndex = fromIndex - data.detailIndex;
			dragMaxIndex = data.day.journeyPlanDetails.length - 1 
					- data.detailIndex + fromIndex;
		} else {
			dragMinIndex = -1;
			dragMaxIndex = -1;
		}
	}
	
	/**
	 * Moves the floating card by dy, scrolls the list when the card nears the title bar or leaves
	 * the screen bottom, and moves the gap one row up or down once the card's centre passes a
	 * neighbour's centre.
	 */
	final boolean moveDrag(int dy) {
		cardCell.getView().getGlobalVisibleRect(visibleRect);
		visibleRect.offset(0, dy);
		cardParams.topMargin += dy;
		cardCell.getView().setLayoutParams(cardParams);
		
		if (listView.getFirstVisiblePosition() - 1 >= 0 && visibleRect.top < DeviceConfig.getStatusBarHeight() + dpToPx(44)) {
			listView.smoothScrollToPosition(listView.getFirstVisiblePosition() - 1);
		} else
	    if (listView.getLastVisiblePosition() + 1 < listView.getCount() && visibleRect.bottom > DeviceConfig.getScreenHeight()) {
			listView.smoothScrollToPosition(listView.getLastVisiblePosition() + 1);
		}
		
		// dragToIndex - 1 is the row carrying the gap, and dragToIndex is the row just below it
		// among the visible rows.
		int newTargetIndex = dragToIndex;
		// Moving up needs the gap row to be above position 0, so the card can never drop above the
		// first day row, and for ordered products the gap row must stay at or below the day's
		// first product.
		if (isValidPosition(dragToIndex - 1) && dragToIndex - 1 > 0 
				&& (dragMinIndex < 0 || dragToIndex - 1 >= dragMinIndex)
				&& isPositionVisible(toListPosition(dragToIndex - 1))) {
			int childIndex = toChildIndex(toListPosition(dragToIndex - 1));
			JourneyDetailCell nextCell = JourneyDetailCell.GENERATOR.generate(listView.getChildAt(childIndex));
			nextCell.getHolder().getView().getGlobalVisibleRect(otherRect);
			if (visibleRect.centerY() < otherRect.centerY()) {
				newTargetIndex = dragToIndex - 1;
			}
		}
		// Moving down is limited for ordered products so the gap stays at or above the day's last
		// remaining product.
		if (isValidPosition(dragToIndex) && (dragMaxIndex < 0 
				|| dragToIndex < dragMaxIndex)
				&& isPositionVisible(toListPosition(dragToIndex))) {
			int childIndex = toChildIndex(toListPosition(dragToIndex));
			JourneyDetailCell nextCell = JourneyDetailCell.GENERATOR.generate(listView.getChildAt(childIndex));
			nextCell.getHolder().getView().getGlobalVisibleRect(otherRect);
			if (visibleRect.centerY() > otherRect.centerY()) {
				newTargetIndex = dragToIndex + 1;
			}
		}
		// Retargeting restarts the 200 ms gap animation from the current heights, ending any run
		// still in progress.
		if (newTargetIndex != dragToIndex) {
			dragToIndex = newTargetIndex;
			expandCalculator.setTargetIndex(dragToIndex - 1);
			if (scrollAnimator != null && scrollAnimator.isRunning()) {
				scrollAnimator.end();
			}
			scrollAnimator = Display.createTimeAnimator(dragCallback, 200);
			scrollAnimator.start();			
		}
				
		return true;
	}
	
	/**
	 * Moves the dragged product from its day array to just after the row under the gap, then
	 * clears the floating card, the gap and the hidden row. With no drag in progress only the
	 * clean-up runs.
	 */
	final void endDrag() {
		if (dragToIndex >= 0 && dragFromIndex >= 0) {
			List<JourneyDetailCellData> list = listAdapter.getData();
			// Removing from the full data list makes its indices match the positions shown while
			// the row was hidden, so dragToIndex - 1 names the gap row.
			JourneyDetailCellData fromData = list.remove(dragFromIndex);
			JourneyPlanDetailsDay dayFrom = fromData.day;
			List<JourneyPlanDetails> detailListFrom = Arrays.asList(dayFrom.journeyPlanDetails);
			detailListFrom = new LinkedList<>(detailListFrom);
			JourneyPlanDetails detail = detailListFrom.remove(fromData.detailIndex);
			dayFrom.journeyPlanDetails = detailListFrom.toArray(
					new JourneyPlanDetails[detailListFrom.size()]);
			
			// A day row has detailIndex -1, so dropping under it inserts the product at index 0 of
			// that day.
			JourneyDetailCellData toData = list.get(dragToIndex - 1);
			JourneyPlanDetailsDay dayTo = toData.day;
			// Removing an earlier item of the same day shifts the later ones up by one; for
			// example, moving index 1 to after index 3 inserts at the new index 3.
			if (dayTo == dayFrom && fromData.detailIndex <= toData.detailIndex) {
				toData.detailIndex--;
			}
			// A product moved to another day takes that day's number.
			detail.dateNum = dayTo.dateNum;
			List<JourneyPlanDetails> detailListTo = Arrays.asList(dayTo.journeyPlanDetails);
			detailListTo = new LinkedList<>(detailListTo);
			detailListTo.add(toData.detailIndex + 1, detail);
			dayTo.journeyPlanDetails = detailListTo.toArray(
					new JourneyPlanDetails[detailListTo.size()]);
			
			refreshUi();
		}
		
		// The list was rebuilt by refreshUi, so the hidden index and gaps are reset to match it.
		cardCell.setVisibility(View.GONE);
		expandCalculator.clear();
		listAdapter.setHiddenIndex(-1);
		dragToIndex = -1;
		dragFromIndex = -1;
	}
	
	/**
	 * 
	 * 内部函数
	 * 
	 */
	private Animator scrollAnimator;
	
	/**
	 * Holds one extra height per row to open and close a gap during drags and deletes. Each call
	 * to step moves every row from its height at the last retarget toward the gap height on the
	 * target row and 0 on all others.
	 */
	static class ExpandCalculator {
		
		final JourneyPlanDetailActivity activity;
		private int[] heights;
		private boolean[] changed;
		private int[] startHeights;
		private int targetHeight;
		private int targetIndex;
		
		ExpandCalculator(JourneyPlanDetailActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * The target index must lie in 0..length-1, or the array write fails.
		 */
		public void start(int length, int targetIndex, int targetHeight) {
			heights = new int[length];
			heights[targetIndex] = targetHeight;
			changed = new boolean[length];
			startHeights = Arrays.copyOf(heights, heights.length);
			this.targetHeight = targetHeight;
			this.targetIndex = targetIndex;
		}
		
		public void clear() {
			heights = null;
			changed = null;
			targetHeight = 0;
			targetIndex = -1;
		}
		
		/**
		 * Returns -1 when no gap is active or the position is out of range, which the adapter
		 * treats as natural height.
		 */
		public int getHeight(int position) {
			int length = heights == null ? 0 : heights.length;
			return position >= 0 && position < length ? heights[position] : -1;
		}
		
		/**
		 * 
		 * 拖动时高度变化
		 * 
		 * @param newTarget
		 */
		public void setTargetIndex(int newTarget) {
			if (heights == null) {
				// have not started
				return;
			}
			if (targetIndex != newTarget) {
				targetIndex = newTarget;
				startHeights = Arrays.copyOf(heights, heights.length);
			}
		}
		
		/**
		 * Example: a 200 px gap moving from row 3 to row 4 gives both rows 100 at percent 0.5. The
		 * changed flags let dragCallback skip rebinding when nothing moved.
		 */
		public boolean[] step(float percent) {
			if (heights == null) {
				return null;
			}
			int length = heights.length;
			for (int i = 0; i < length; ++i) {
				int targetHeight = i == targetIndex ? this.targetHeight : 0;
				int delta = (int) ((targetHeight - startHeights[i]) * percent);
				int newHeight = startHeights[i] + delta;
				changed[i] = newHeight != heights[i];
				heights[i] = newHeight;
			}
			return changed;
		}
		
	}
	
	ExpandCalculator expandCalculator = new ExpandCalculator(this);
	
	/**
	 * Reused for every screen-rect lookup to avoid creating a Rect on each scroll or touch event.
	 */
	private Rect visibleRect = new Rect();
	private Rect otherRect = new Rect();
	
	private boolean isValidPosition(int position) {
		return position >= 0 && position < listAdapter.getCount();
	}
	
	/**
	 * Takes a list position, which counts the header, not an adapter position.
	 */
	final boolean isPositionVisible(int listPosition) {
		return listPosition >= listView.getFirstVisiblePosition()
					&& listPosition <= listView.getLastVisiblePosition();
	}
	
	final int toListPosition(int adapterPosition) {
		return listView.getHeaderViewsCount() + adapterPosition;
	}
	
	/**
	 * Children of a ListView are only the views on screen, so the child index is the list position
	 * minus the first visible one.
	 */
	final int toChildIndex(int listPosition) {
		return listPosition - listView.getFirstVisiblePosition();
	}
	
	private int toAdapterPosition(int listPosition) {
		return listPosition - listView.getHeaderViewsCount();
	}
	
	/**
	 * Emits a day row followed by its product rows for each day, and resets and recounts the order
	 * counters on the way. A null response yields no rows and leaves all counters at their reset
	 * values.
	 */
	public List<JourneyDetailCellData> buildCellData(JourneyPlanDetailsResponse response) {
		productCount = 0;
		firstUnchosenIndex = -1;
		batchOrderId = -1;
		validUnorderedCount = 0;
		unorderedCount = 0;
		
		if (response == null) {
			return null;
		}
		
		List<JourneyDetailCellData> result = 
				new LinkedList<JourneyDetailCellData>();
		
		JourneyPlanDetailsDay[] days = response.getPageData();
		int dcSize = days == null ? 0 : days.length;
		
		// foreach day
		for (int i = 0; i < dcSize; ++i) {
			JourneyPlanDetailsDay day = days[i];
			// type 0: day cell
			JourneyDetailCellData newDay = new JourneyDetailCellData(this, 0, day, -1);
			result.add(newDay);
			
			int count = day.journeyPlanDetails == null ? 0 : day.journeyPlanDetails.length;
			for (int j = 0; j < count; ++j) {
				JourneyPlanDetails detail = day.journeyPlanDetails[j];
				// Each product without a chosen item overwrites this, so it ends as the adapter
				// position of the last such product.
				if (!detail.hasChosenItem) {
					firstUnchosenIndex = result.size();
				}
				// Distance is reset first, so the last product of a day, or one missing a
				// position, keeps 0.
				detail.distance = 0;
				// Each waiting product overwrites this, so the last one's batch order id is kept.
				if (detail.isOrderWaiting()) {
					batchOrderId = detail.batchOrderId;
				}
				if (!detail.hasOrder()) {
					unorderedCount++;
					validUnorderedCount += detail.isValid() ? 1 : 0;
				}
				// Distance runs from this product's last position to the next product's first
				// position within the same day.
				if (j + 1 < count) {
					ProductPositon last = day.journeyPlanDetails[j].getLastPosition();
					ProductPositon first = day.journeyPlanDetails[j + 1].getFirstPosition();
					if (last != null && first != null) {
						detail.distance = (float) DistanceUtil.GetDistance(last.lat,
								last.lng, first.lat, first.lng);
					}
				}
				
				// type 1: detail cell
				JourneyDetailCellData newDetail = new JourneyDetailCellData(
						this, 1, day, j);
				result.add(newDetail);
				productCount++;
			}
		}
		return result;
	}
	
	/**
	 * A null argument opens the map for the whole plan; otherwise it focuses on the row's day and
	 * product.
	 */
	private void openMap(JourneyDetailCellData data) {
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.showAppToastRes(R.string.alt_no_gprs);
			return;
		}
		Intent i = new Intent(this, JourneyMapActivity.class);
		if (data != null) {
			i.putExtra("day_index", data.day.dateNum);
			i.putExtra("plan_detail_id", data.getDetail().journeyPlanDetailsId);
		}
		startActivity(i);
	}
	
	/**
	 * Checks run in order: network, missing plan settings, a waiting batch order, then products
	 * still to choose, none unordered, none valid. Only when all pass does the buy page open.
	 */
	final void onActionClicked() {
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.showAppToastRes(R.string.alt_no_gprs);
			return;
		}
		
		// The list scrolls to the top and, after the 200 ms scroll plus a margin, the header
		// highlights the missing setting.
		if (response.needDate() || response.needMember()) {
			listView.smoothScrollToPositionFromTop(0, 0, 200);
			listView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					headCell.notifySetting();
				}
			}, 250);
			ToastUtil.showToastRes(this, R.string.journey_product_highlight_setting);
			return;
		}
		
		if (batchOrderId > 0) {
			// With unordered products left, a dialog offers viewing the orders or cancelling the
			// batch; the cancel result arrives as response 20010.
			if (unorderedCount > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(JourneyPlanDetailActivity.this);
				builder.setTitle(R.string.journey_product_order_cancel_hint);
				builder.setItems(R.array.journey_order_wait_action, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0: {
							openOrderList();
							break;
						}
						case 1: {
							new CancelOrderModel(reqHandler).cancelOrder(batchOrderId);
							dialog.dismiss();
							break;
						}
					    }  
					}
				});
				builder.setNegativeButton(R.string.dialog_cancel, null);
				builder.setCancelable(true);
				builder.create().show();
			} else {
				openOrderList();
			}
		} else {
			if (firstUnchosenIndex >= 0) {
				// Scrolls the unchosen product to a third of the way down the screen, then
				// highlights its choose action once the scroll settles, if the row is on screen by
				// then.
				listView.smoothScrollToPositionFromTop(toListPosition(firstUnchosenIndex), DeviceConfig.getScreenHeight() / 3, 200);
				listView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (isPositionVisible(toListPosition(firstUnchosenIndex))) {
							JourneyDetailCell cell = JourneyDetailCell.GENERATOR
									.generate(listView.getChildAt(toChildIndex(toListPosition(firstUnchosenIndex))));
							if (cell.getHolder() instanceof JourneyDetailCellDetail) {
								((JourneyDetailCellDetail) cell.getHolder()).getCard().notifyChoose();
							}
						}
					}
				}, 250);
				ToastUtil.showToastRes(this, R.string.journey_product_highlight_unchosen);
			} else if (unorderedCount == 0)  {
				ToastUtil.showToastRes(this, R.string.journey_product_cannot_order_all_expired);
			} else if (validUnorderedCount == 0) {
				ToastUtil.showToastRes(this, R.string.journey_product_cannot_order_all_low_stock);
			} else {
				Intent i = new Intent(this, TaoWebViewActivity.class);
                String url = ApiConfig.getBuyJourneyUrl(response.id, null);
                i.putExtra("url", url);
				// Request code 1292 reloads the plan when the buy page returns.
				startActivityForResult(i, 1292);
			}
		}
	}
	
	/**
	 * Opens the order list filtered to the waiting batch order; its return, code 1293, reloads the
	 * plan.
	 */
	final void openOrderList() {
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.showAppToastRes(R.string.alt_no_gprs);
			return;
		}
		Intent i = new Intent(this, OrderListActivity.class);
		i.putExtra("orderStatus", 2);
		i.putExtra("order_id", batchOrderId);
		startActivityForResult(i, 1293);
	}
	
	final void openJourneySettings() {
		Intent i = new Intent(this, JourneySettingActivity.class);
		i.putExtra("type_journey", 1);
		startActivityForResult(i, 1291);
	}

	/**
	 * Refuses once the product limit is reached, or if there is no network. Otherwise it opens the
	 * add screen with the day's current product ids and the number of products that may still be
	 * added.
	 */
	private void addProduct(JourneyPlanDetailsDay planDay) {
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.showAppToastRes(R.string.alt_no_gprs);
			return;
		}
		// A limit of 0 or less means no limit.
		if (response.maxPrdCnt > 0 && productCount >= response.maxPrdCnt) {
		    ToastUtil.showToastRes(this, R.string.max_product_count_alt);
			return;
		}
		// 新增行程
		int detailCount = planDay.journeyPlanDetails == null ? 0 : planDay.journeyPlanDetails.length;
		long[] added = new long[detailCount];
		for (int i = 0; i < detailCount; ++i) {
			added[i] = planDay.journeyPlanDetails[i].productId;
		}
		Intent i = new Intent(this, AddProductForJourneyActivity.class);
		i.putExtra("JOURNEY_PLAN_ID", response.id);
		i.putExtra("JOURNEY_PLAN_DESTID", response.getDestId());
		i.putExtra("JOURNEY_PLAN_DATE_NUM", planDay.dateNum);
		i.putExtra("JOURNEY_PLAN_DEPARTURE_DATE", planDay.dateNumTime);
		i.putExtra("JOURNEY_PRODUCT_ADDED", added);
		// Example: a limit of 10 with 7 products leaves 3; with no limit the maximum int is
		// passed.
		i.putExtra("JOURNEY_REMAIN_PRODUCT_COUNT", 
				    response.maxPrdCnt > 0 ? response.maxPrdCnt - productCount : Integer.MAX_VALUE);
		startActivityForResult(i, 1290);
	}
	
	/**
	 * Set after the first successful load so reloads skip the entry animation.
	 */
	private boolean hasLoadedOnce = false;
	
	/**
	 * 
	 * 动画
	 * 
	 */
	private TimeAnimCallback expandCallback = new TimeAnimCallback() {
		
		@Override
		public void onProgress(Animator animator, long elapsed, long duration) {
			int from = headCell.getOriginalHeight();
			int to = (int) dpToPx(44);
			// Eases with the fourth root of progress: going from 400 px to 100 px, at 1/16 of the
			// duration the factor is 0.5, giving 250 px.
			int current = from + (int) (Math.sqrt(Math.sqrt(elapsed / (float) duration)) * (to - from));
			headCell.setExpandHeight(current);
		}
	};
	
	private TimeAnimCallback collapseCallback = new TimeAnimCallback() {
		
		@Override
		public void onProgress(Animator animator, long elapsed, long duration) {
			// Mirrors expandCallback, from 44 dp back to the header's original height with the
			// same easing.
			int from = (int) dpToPx(44);
			int to = headCell.getOriginalHeight();
			int current = from + (int) (Math.sqrt(Math.sqrt(elapsed / (float) duration)) * (to - from));
			headCell.setExpandHeight(current);
		}
	};
	
	/**
	 * Advances the gap heights by the fraction of time elapsed and rebinds the list once if any
	 * row's height changed.
	 */
	TimeAnimCallback dragCallback = new TimeAnimCallback() {
		
		@Override
		public void onProgress(Animator animator, long elapsed, long duration) {
			boolean[] changed = expandCalculator
					.step(elapsed / (float) duration);
			int length = changed == null ? 0 : changed.length;
			for (int i = 0; i < length; ++i) {
				if (changed[i]) {
					listAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};
	
	/**
	 * 
	 * 商品选项
	 * 
	 */
	ProductItemPackage selectedPackage;
	/**
	 * Set by onChooseClicked; ProductItemAdapter and the 23019 handler read its row data.
	 */
	JourneyDetailHolder selectedHolder;

	/**
	 * Slides the content up from its own measured height while the panel fades in over 300 ms, and
	 * does nothing if the panel is already visible.
	 */
	private void showProductPanel() {
		if (productPanel.getVisibility() != View.VISIBLE) {
			int height = productPanelContent.getMeasuredHeight(); 
			ObjectAnimator animUp = ObjectAnimator.ofFloat(
					productPanelContent, "translationY", height, 0);
			animUp.setDuration(300);
			animUp.start();
			Display.postVisibilityFade(productPanel, View.VISIBLE, 300);
		}
	}

	/**
	 * Reverse of showProductPanel; it is a no-op when the panel is not visible.
	 */
	final void hideProductPanel() {
		if (productPanel.getVisibility() == View.VISIBLE) {
			int height = productPanelContent.getMeasuredHeight();
			ObjectAnimator animDown = ObjectAnimator.ofFloat(
					productPanelContent, "translationY", 0, height);
			animDown.setDuration(300);
			animDown.start();
			Display.postVisibilityFade(productPanel, View.INVISIBLE, 300);
		}
	}
	
	/**
	 * Lists the packages for the chosen product; a tap on one sends the edit request for the
	 * selected row.
	 */
	public static class ProductItemAdapter extends HolderAdapter<
			ProductItemPackage, JourneyDetailCellProductItem> 
			implements View.OnClickListener {
		
		final JourneyPlanDetailActivity activity;

		public ProductItemAdapter(JourneyPlanDetailActivity activity) {
			super(activity, JourneyDetailCellProductItem.GENERATOR);
			this.activity = activity;
		}


		@Override
		protected void bindHolder(JourneyDetailCellProductItem holder,
				ProductItemPackage data, int position) {
			holder.setData(data);
			holder.setOnClickListener(this);
		}

		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// The package is stored before the request so the 23019 handler can copy its id and
			// name into the product.
			JourneyDetailCellData data = (JourneyDetailCellData) 
					activity.selectedHolder.getData();
			JourneyDetailCellProductItem item = JourneyDetailCellProductItem.GENERATOR.generate(v);
			activity.selectedPackage = item.getData();
			new EditJourneyPlanProductModel(activity.reqHandler).requestEditProduct(activity.response.id,
					data.getDetail().journeyPlanDetailsId,
					item.getData().getItemId());
		}
	}
	
	/**
	 * 
	 * 新手引导
	 * 
	 */
	final void showAddGuide() {
		// The flag is saved before the guide is shown, so it appears at most once even if never
		// dismissed.
		if (!SharedPreferenceUtil.getBoolean(this, "journey_detail_guide_add")) {
			SharedPreferenceUtil.putBoolean(this, "journey_detail_guide_add", true);
			View guide = findViewById(R.id.journey_plan_detail_guide_add);
			if (guide != null) {
				Display.postVisibilityFade(guide, View.VISIBLE, 200);
				guide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Display.postVisibilityFade(v, View.GONE, 200);
					}
				});
			}
		}
	}

	/**
	 * Shown at most once per install through its preference flag, and dismissed by tapping it.
	 */
	final void showEditGuide() {
		if (!SharedPreferenceUtil.getBoolean(this, "journey_detail_guide_edit")) {
			SharedPreferenceUtil.putBoolean(this, "journey_detail_guide_edit", true);
			View guide = findViewById(R.id.journey_plan_detail_guide_edit);
			Display.postVisibilityFade(guide, View.VISIBLE, 200);
			guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Display.postVisibilityFade(v, View.GONE, 200);
				}
			});
		}
	}
	
}
