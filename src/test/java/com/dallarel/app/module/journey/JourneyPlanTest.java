package com.dallarel.app.module.journey;

import static com.dallarel.app.module.journey.JourneyDiaryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailCellData;
import com.dallarel.app.module.journey.holder.JourneyDetailCell;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDetail;
import com.dallarel.app.module.journey.view.JourneyManageActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.widget.swipelayout.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Journey plans: the list, a journey's details with its days and products, creating and deleting a journey, all on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JourneyPlanTest {

	@Before
	public void logIn() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	/** The row of the list whose journey has this name, once the list shows it. */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tornerex_journey_plan_title_text);
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The list (23001) shows the user's journeys; tapping one opens its details. */
	@Test
	public void listOpensTheTappedJourney() throws Exception {
		JourneyManageActivity screen = Robolectric.buildActivity(JourneyManageActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.journey_list);
		View row = waitFor(() -> row(list, "杭州三日游"));

		((SwipeLayout) row.findViewById(R.id.swl_swipe)).getSurfaceView().performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(JourneyPlanDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3101L, next.getLongExtra("arg_journey_id", 0));
	}

	/** Details (23004) list each day with its products; choosing a package (12039, 23019) names it on the product. */
	@Test
	public void detailsListTheDaysAndTakeAChosenPackage() throws Exception {
		JourneyPlanDetailActivity screen = Robolectric.buildActivity(JourneyPlanDetailActivity.class,
				JourneyPlanDetailActivity.createIntent(3101)).setup().get();
		waitFor(() -> screen.getResponse() != null);
		assertEquals("杭州三日游", ((TextView) screen.findViewById(R.id.journey_plan_detail_title_text)).getText().toString());
		StringBuilder rows = new StringBuilder();
		JourneyPlanDetails boat = null;
		for (JourneyDetailCellData cell : screen.listAdapter.getData()) {
			rows.append(cell.getType() == 0 ? "day" + cell.day.dateNum + " " : cell.getDetail().productId + " ");
			if (cell.getType() == 1 && cell.getDetail().productId == 2005) {
				boat = cell.getDetail();
			}
		}
		assertTrue(rows.toString(), rows.toString().startsWith("day1 2005 day2 2008 day3"));

		JourneyDetailCellDetail holder = waitFor(() -> {
			ListView list = screen.listView;
			for (int i = 0; i < list.getChildCount(); i++) {
				int position = list.getFirstVisiblePosition() + i;
				if (position < list.getHeaderViewsCount() || position >= list.getCount() - list.getFooterViewsCount()) {
					continue;
				}
				JourneyDetailCell cell = JourneyDetailCell.GENERATOR.generate(list.getChildAt(i));
				if (cell.getHolder() instanceof JourneyDetailCellDetail
						&& ((JourneyDetailCellDetail) cell.getHolder()).getData().getDetail().productId == 2005) {
					return (JourneyDetailCellDetail) cell.getHolder();
				}
			}
			return null;
		});
		holder.getCard().findViewById(R.id.btn_choose).performClick();
		ListView packages = (ListView) screen.findViewById(R.id.journey_plan_detail_product_list);
		waitFor(() -> packages.getChildCount() == 2);
		packages.getChildAt(0).performClick();
		JourneyPlanDetails chosen = boat;
		waitFor(() -> chosen.hasChosenItem);

		assertEquals("上午场", chosen.productItemName);
		assertEquals(20051, chosen.productItemId);
	}

	/** A new journey (23010) comes back as its details' intent; it is listed, and deleting it (23012) removes it. */
	@Test
	public void createdJourneyIsListedAndDeleted() throws Exception {
		DestBean dest = new DestBean();
		dest.setId(4);
		dest.setName("苏州");
		JourneySettingActivity setting = Robolectric.buildActivity(JourneySettingActivity.class,
				new Intent().putExtra("dest", dest)).setup().get();
		((EditText) setting.findViewById(R.id.journey_setting_days)).setText("0");
		setting.findViewById(R.id.journey_setting_save).performClick();
		assertEquals(setting.getString(R.string.journey_setting_invalid), ShadowToast.getTextOfLatestToast());

		((EditText) setting.findViewById(R.id.journey_setting_start)).setText("2025-09-01");
		((EditText) setting.findViewById(R.id.journey_setting_days)).setText("2");
		((EditText) setting.findViewById(R.id.journey_setting_adult)).setText("2");
		setting.findViewById(R.id.journey_setting_save).performClick();
		waitFor(setting::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		long id = shadowOf(setting).getResultIntent().getLongExtra("arg_journey_id", 0);
		assertTrue(id > 0);

		JourneyManageActivity list = Robolectric.buildActivity(JourneyManageActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.journey_list);
		waitFor(() -> row(listView, "苏州之旅"));
		list.showDeleteConfirm(id);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> row(listView, "苏州之旅") == null);
		assertNull(row(listView, "苏州之旅"));
	}
}
