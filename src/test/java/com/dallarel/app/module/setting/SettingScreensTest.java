/*
 * Runs the settings, about, contact-us and home-city screens against MeTestServer, started with or
 * without a token for each test. waitUntil polls for each asynchronous result before the
 * assertions run. Started activities and dialogs are read through Robolectric's shadows, so the
 * activity that is started is checked only by its intent.
 */
package com.dallarel.app.module.setting;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.module.me.ContactUsActivity;
import com.dallarel.app.module.me.MeTestServer;
import com.dallarel.app.module.profile.CityListActivity;
import com.dallarel.app.module.setting.view.AboutActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings (log-out, about), the about and contact-us pages and the home-city picker, with the stub server's content. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	@Test
	public void logOutForgetsTheUserAndAboutOpens() throws Exception {
		MeTestServer.start("tk-501-demo");
		SettingMainActivity screen = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		screen.findViewById(R.id.setting_about).performClick();
		// Only the intent is checked, and the about page itself is not run here.
		assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.setting_logout).performClick();
		// Logging out needs confirmation through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !AccountConfig.isLoggedIn());
		assertFalse(AccountConfig.isLoggedIn());
		// Once the user is logged out, the logout row is hidden completely (GONE).
		assertEquals(View.GONE, screen.findViewById(R.id.setting_logout).getVisibility());
	}

	@Test
	public void aboutAndContactUsShowTheServersContent() throws Exception {
		MeTestServer.start(null);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The page counts as loaded once mainview is hidden.
		waitUntil(() -> about.findViewById(R.id.mainview).getVisibility() == View.GONE);
		assertEquals(3, ((LinearLayout) about.findViewById(R.id.highlight)).getChildCount());
		LinearLayout blocks = (LinearLayout) about.findViewById(R.id.blocks);
		assertEquals("客服电话：400-000-0000\n服务时间：9:00-21:00", ((TextView) blocks.getChildAt(0).findViewById(R.id.content)).getText().toString());

		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		waitUntil(() -> contact.findViewById(R.id.loading).getVisibility() == View.GONE);
		View tel = contact.findViewById(R.id.v21_contact_us_info_tel);
		assertEquals("4000000000", ((TextView) tel.findViewById(R.id.v21_contact_us_item_account)).getText().toString());
		assertEquals(2, ((LinearLayout) contact.findViewById(R.id.contact_description)).getChildCount());
		tel.performClick();
		// Tapping the phone row starts an activity whose data is a tel: URI built from the number
		// shown.
		assertEquals("tel:4000000000", shadowOf(contact).getNextStartedActivity().getData().toString());
	}

	/** A province, then one of its cities, go back to the profile editor as names and ids. */
	@Test
	public void pickedHomeCityGoesBack() throws Exception {
		MeTestServer.start("tk-501-demo");
		CityListActivity screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.cityList);
		// The wait is for exactly four rows, the list the server sends.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// The third row opens a dialog of cities. Item 1 is chosen there and then confirmed.
		list.getAdapter().getView(2, null, list).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screen.isFinishing());

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		// Missing ids would read as 0, so the one string checks all four values together.
		assertEquals("浙江 宁波 330000 330200", result.getStringExtra("provinceName") + " " + result.getStringExtra("cityName") + " "
				+ result.getLongExtra("gisProvince", 0) + " " + result.getLongExtra("gisCity", 0));
	}
}
