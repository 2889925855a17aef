/*
 * Robolectric tests that drive the journey-plan screens against the stub server and check what
 * they show and which screens they start. Before each test, logIn restarts the server and stores
 * account 501's id and token. The tests then build activities, click their views, read the next
 * started intent and hand results back with receiveResult. `row` finds a list row by its journey's
 * title, and `openDetails` builds journey 3101's detail screen. Both are polled through
 * JourneyDiaryTest.waitFor until their data has loaded. Two tests create journeys of their own
 * through JourneySettingActivity.
 */
package com.dallarel.app.module.journey;

import static com.dallarel.app.StartApp.tap;
import static com.dallarel.app.StartApp.withText;
import static com.dallarel.app.module.journey.JourneyDiaryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.android.airmapview.AirMapMarker;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailCellData;
import com.dallarel.app.module.journey.holder.JourneyDetailCell;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDay;
import com.dallarel.app.module.journey.holder.JourneyDetailCellDetail;
import com.dallarel.app.module.journey.view.JourneyManageActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.widget.swipelayout.SwipeLayout;
import com.tornerex.lib.util.device.DeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/** Journey plans: the list, a journey's details with its days and products, creating and deleting a journey, all on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JourneyPlanTest {

	/**
	 * Runs before every test, so each test starts against a restarted server with the account id
	 * and token already stored for the app.
	 */
	@Before
	public void logIn() throws Exception {
		// a fresh start reloads the server's data, so journeys other tests made are gone from the list
		StubServer.stop();
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	/** The row of the list whose journey has this name, once the list shows it. */
	private static View row(ListView list, String name) {
		// Only the list's current child views are scanned, so a journey whose row is not laid out
		// gives null, the same as a journey that is not there.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without this title view, such as header or footer rows, give null here and
			// are passed over.
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tornerex_journey_plan_title_text);
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Journey 3101's details (23004), once they have loaded. */
	private static JourneyPlanDetailActivity openDetails() throws Exception {
		// `setup()` takes the activity through create, start and resume, so its load of journey
		// 3101 has begun before the wait below.
		JourneyPlanDetailActivity details = Robolectric.buildActivity(JourneyPlanDetailActivity.class,
				JourneyPlanDetailActivity.createIntent(3101)).setup().get();
		waitFor(() -> details.getResponse() != null);
		return details;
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
		// The id travels as a long extra; the default 0 stands for a missing extra, so the check
		// fails if no id was sent.
		assertEquals(3101L, next.getLongExtra("arg_journey_id", 0));
	}

	/** The list's title bar draws its back and create buttons; create opens the journey creation. */
	@Test
	public void titleBarShowsBackAndCreate() throws Exception {
		JourneyManageActivity screen = Robolectric.buildActivity(JourneyManageActivity.class).setup().get();
		for (int id : new int[] {R.id.back_button, R.id.create_button}) {
			View button = screen.findViewById(id);
			// The bitmap takes the button's laid-out size; a zero width or height would make
			// `createBitmap` throw, so this also needs layout to have sized both buttons.
			Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
			button.draw(new Canvas(drawn));
			// With ARGB_8888, 0 is a fully transparent pixel, so a nonzero centre pixel means the
			// button drew something there.
			assertNotEquals(0, drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2));
		}
		screen.findViewById(R.id.create_button).performClick();
		assertEquals(CreateJourneyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Details (23004) list each day with its products; choosing a package (12039, 23019) names it on the product, and 预订行程 then goes on to the order page. */
	@Test
	public void detailsListTheDaysAndTakeAChosenPackage() throws Exception {
		JourneyPlanDetailActivity screen = openDetails();
		assertEquals("杭州三日游", ((TextView) screen.findViewById(R.id.journey_plan_detail_title_text)).getText().toString());
		StringBuilder rows = new StringBuilder();
		JourneyPlanDetails boat = null;
		// Type 0 is a day row and type 1 a product row, so the list builds a string such as "day1
		// 2005 day2 2008 day3 …". `boat` keeps the first detail of product 2005.
		for (JourneyDetailCellData cell : screen.listAdapter.getData()) {
			rows.append(cell.getType() == 0 ? "day" + cell.day.dateNum + " " : cell.getDetail().productId + " ");
			if (cell.getType() == 1 && cell.getDetail().productId == 2005 && boat == null) {
				boat = cell.getDetail();
			}
		}
		assertTrue(rows.toString(), rows.toString().startsWith("day1 2005 day2 2008 day3"));

		JourneyDetailCellDetail holder = waitFor(() -> {
			ListView list = screen.listView;
			for (int i = 0; i < list.getChildCount(); i++) {
				// Child i sits at adapter position firstVisible + i. With one header and first
				// visible 0, child 0 is the header and is skipped.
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
		// The package list is filled after the choose button's click, so the test waits for its
		// two rows before clicking the first one.
		waitFor(() -> packages.getChildCount() == 2);
		packages.getChildAt(0).performClick();
		// `boat` is assigned inside the loop and so cannot be used in a lambda; this final copy
		// can be.
		JourneyPlanDetails chosen = boat;
		waitFor(() -> chosen.hasChosenItem);

		assertEquals("上午场", chosen.productItemName);
		assertEquals(20051, chosen.productItemId);
		// The title action is the 预订行程 button the test's comment names.
		screen.findViewById(R.id.journey_plan_detail_title_action).performClick();
		assertEquals(TaoWebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back from the settings (1291) the details load again; when that load fails they are gone, and 分享 and 地图 then do nothing. */
	@Test
	public void failedReloadLeavesNothingToShareOrMap() throws Exception {
		JourneyPlanDetailActivity screen = openDetails();
		screen.findViewById(R.id.journey_plan_detail_head_setting).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		// The server is stopped before the settings result comes back, so the reload that
		// RESULT_OK starts fails. The details then become null.
		StubServer.stop();
		shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
		waitFor(() -> screen.getResponse() == null);
		tap(screen.findViewById(R.id.journey_plan_detail_title_share));
		tap(screen.findViewById(R.id.journey_plan_detail_title_map));
		// Null means neither tap started any activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** Sharing a journey lists a share app whose name is styled text; a share cancelled while its picture downloads opens nothing. */
	@Test
	public void shareCancelledWhileItsPictureLoadsOpensNothing() throws Exception {
		// The share app is registered for ACTION_SEND of image/jpeg. Its label is a
		// SpannableString, so it is a styled CharSequence and not a plain String.
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "com.example.notes.Share";
		notes.activityInfo.applicationInfo = new ApplicationInfo();
		notes.nonLocalizedLabel = new SpannableString("Notes");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), notes);
		JourneyPlanDetailActivity screen = openDetails();
		screen.findViewById(R.id.journey_plan_detail_title_share).performClick();
		// the download waits behind this until the user has cancelled
		CountDownLatch cancelled = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in queue order. This task blocks on the latch,
		// so a picture download queued after it cannot run before `countDown`.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				cancelled.await();
			} catch (InterruptedException e) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		((View) withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "分享到短信").getParent()).performClick();
		// Cancels the latest dialog while the download is still held back behind the latch.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		cancelled.countDown();
		// The no-op task is queued on the same serial executor, so `get()` returns only once every
		// task queued before it, the download included, has run.
		FutureTask<Void> downloaded = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded);
		downloaded.get();
		// Runs the main-thread work the finished background task posted, before checking that
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** The details' map places each product's places (showMap), also when a day is picked, and a marker lists its products in rows of the height it sizes the list by; the day tabs keep their width. */
	@Test
	public void mapShowsTheProductsMarkers() throws Exception {
		JourneyPlanDetailActivity details = openDetails();
		details.findViewById(R.id.journey_plan_detail_title_map).performClick();
		JourneyMapActivity map = Robolectric.buildActivity(JourneyMapActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		// The supplier gives null while the map has no markers yet, and the marker list once it
		// has some.
		List<AirMapMarker<?>> markers = waitFor(() -> map.mapView.getMarkers().isEmpty() ? null : map.mapView.getMarkers());
		assertEquals(3, markers.size());

		// Clicks the first marker by its id, as the map would on a tap.
		map.onMapMarkerClick(markers.get(0).getId());
		ListView products = (ListView) map.findViewById(R.id.product_list);
		// Waits until the product list has at least two children and takes the one at index 1.
		View row = waitFor(() -> products.getChildCount() > 1 ? products.getChildAt(1) : null);
		assertEquals("西湖游船+灵隐寺半日游", ((TextView) row.findViewById(R.id.tv_product_title)).getText().toString());
		// The row height must equal 52 dp in pixels, as DeviceConfig converts it.
		assertEquals(DeviceConfig.dpToPx(52), row.getHeight());
		ViewGroup tabs = (ViewGroup) map.findViewById(R.id.day_indicator_container);
		assertEquals(4, tabs.getChildCount());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each of the four day tabs must be exactly the `day_indicator_width` dimension wide.
			assertEquals(map.getResources().getDimensionPixelSize(R.dimen.day_indicator_width), tabs.getChildAt(i).getWidth());
		}
		// day 1 holds 2005, whose two places both stay on the map beside day 2's
		tap(tabs.getChildAt(1));
		assertEquals(3, map.mapView.getMarkers().size());
	}

	/** Product 2005 sells until 2030-12-31: planned (1290) on a journey's first day, 2030-12-30, and its third, 2031-01-01, each is checked (23018) for its own date. */
	@Test
	public void sameProductOnTwoDaysIsCheckedForEachDate() throws Exception {
		DestBean dest = new DestBean();
		// Destination 3, 杭州, goes to the setting screen as the "dest" extra.
		dest.setId(3);
		dest.setName("杭州");
		JourneySettingActivity setting = Robolectric.buildActivity(JourneySettingActivity.class,
				new Intent().putExtra("dest", dest)).setup().get();
		((EditText) setting.findViewById(R.id.journey_setting_start)).setText("2030-12-30");
		((EditText) setting.findViewById(R.id.journey_setting_days)).setText("3");
		((EditText) setting.findViewById(R.id.journey_setting_adult)).setText("1");
		setting.findViewById(R.id.journey_setting_save).performClick();
		// The setting screen finishes after a successful save, and its result intent then opens
		// the new journey's details.
		waitFor(setting::isFinishing);
		JourneyPlanDetailActivity screen = Robolectric.buildActivity(JourneyPlanDetailActivity.class,
				shadowOf(setting).getResultIntent()).setup().get();
		waitFor(() -> screen.getResponse() != null);

		JourneyPlanDetails[] added = new JourneyPlanDetails[2];
		for (int day : new int[] {1, 3}) {
			// the list shows day 1 on top; day 3 is scrolled to
			screen.listView.setSelection(day == 1 ? 0 : screen.listView.getCount() - 1);
			View add = waitFor(() -> {
				for (int i = 0; i < screen.listView.getChildCount(); i++) {
					View row = screen.listView.getChildAt(i);
					// Only rows that have an add button are turned into cells, and a match needs a
					// day holder for the wanted day.
					JourneyDetailCell cell = row.findViewById(R.id.btn_add) == null ? null : JourneyDetailCell.GENERATOR.generate(row);
					if (cell != null && cell.getHolder() instanceof JourneyDetailCellDay
							&& ((JourneyDetailCellDay) cell.getHolder()).getData().day.dateNum == day) {
						return row.findViewById(R.id.btn_add);
					}
				}
				return null;
			});
			add.performClick();
			// Hands back the result the add screen would return: product 2005 with package 20051
			// as JSON, and the day number it was added to.
			shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
					.putExtra("NEW_ADDED_JOURNEY_DETAILS_LIST_JSON", "[{\"productId\":2005,\"productItemId\":20051,\"hasChosenItem\":true,\"productCateName\":\"观光游览\"}]")
					.putExtra("JOURNEY_PLAN_DATE_NUM", day));
			// Days are counted from 1 and the array from 0, so day 3 reads index 2. [0] is the
			// first product of that day.
			JourneyPlanDetails detail = screen.getResponse().journeyPlanDetailsDay[day - 1].journeyPlanDetails[0];
			waitFor(() -> detail.productMarker != null);
			// day / 2 maps day 1 to slot 0 and day 3 to slot 1.
			added[day / 2] = detail;
		}
		// the results are written in the order sent, day 3's last; only it is marked 不可预订
		waitFor(() -> added[1].productMarker.length == 1);
		// A single marker on day 3's product goes with isOnline false, while day 1's product stays
		// online.
		assertEquals(1, added[1].productMarker.length);
		assertFalse(added[1].isOnline);
		assertTrue(added[0].isOnline);
	}

	/** A new journey (23010) comes back as its details' intent; it is listed, and swiping its row left and confirming 删除 (23012) removes it. */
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
		// The new journey's id comes back in the same "arg_journey_id" extra the list uses. A
		// value of 0 would mean it is missing.
		long id = shadowOf(setting).getResultIntent().getLongExtra("arg_journey_id", 0);
		assertTrue(id > 0);

		JourneyManageActivity list = Robolectric.buildActivity(JourneyManageActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.journey_list);
		View row = waitFor(() -> row(listView, "苏州之旅"));
		// Touches are sent at the vertical middle of the row, measured in the list's coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Eleven events 10 ms apart: a down at x 300, nine moves of 20 px each, and an up at x
		// 100, a 200 px swipe to the left over 100 ms.
		for (int i = 0; i <= 10; i++) {
			MotionEvent e = MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 300 - i * 20, y, 0);
			listView.dispatchTouchEvent(e);
			// Returns the obtained event to MotionEvent's pool once the list has handled it.
			e.recycle();
		}
		SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.swl_swipe);
		assertTrue(swipe.isViewOpened());
		// No started activity shows the gesture was taken as a swipe and not as a tap on the row.
		assertNull(shadowOf(list).getNextStartedActivity());
		// The swipe layout's second child is the 删除 button that the swipe uncovers.
		assertEquals("删除", ((TextView) swipe.getChildAt(1)).getText().toString());
		swipe.getChildAt(1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete request runs after the dialog is confirmed, so the test polls until the row
		// is gone.
		waitFor(() -> row(listView, "苏州之旅") == null);
		assertNull(row(listView, "苏州之旅"));
	}
}
