package com.dallarel.app.module.login;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.login.view.V3RegisterActivity;
import com.dallarel.app.module.me.MeTestServer;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MeApi;

/** Signing up: a code sent to the phone, then the phone, code, password and nickname stored by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class V3RegisterActivityTest {

	private V3RegisterActivity screen;
	private final String phone = "137" + (10000000 + (long) (Math.random() * 89999999));

	@Before
	public void open() throws Exception {
		MeTestServer.start(null);
		screen = Robolectric.buildActivity(V3RegisterActivity.class).setup().get();
		type(R.id.et_phonenumber, phone);
		screen.findViewById(R.id.tv_sendvercode).performClick();
		waitUntil(() -> MeApi.lastCode("86", phone) != null && ShadowToast.showedToast("验证码已发送"));
		type(R.id.et_nickname, "新旅人");
	}

	/** As a user types: the field takes the focus (the screen hides the keyboard of the focused field). */
	private void type(int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	@Test
	public void theSentCodeSignsTheNewUserUpAndIn() throws Exception {
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(R.id.et_verifycode, MeApi.lastCode("86", phone));
		type(R.id.et_password, "walk2025");
		screen.findViewById(R.id.next_button).performClick();
		waitUntil(() -> screen.isFinishing());

		assertTrue(AccountConfig.isLoggedIn());
		assertEquals("新旅人", AccountConfig.getUser().getNickname());
		assertEquals(phone, AccountConfig.getUser().getMobile());
	}

	/** The top-left back, before any field has taken the focus, closes the screen. */
	@Test
	public void backBeforeTypingClosesTheScreen() throws Exception {
		V3RegisterActivity fresh = Robolectric.buildActivity(V3RegisterActivity.class).setup().get();
		fresh.findViewById(R.id.p_left_btn).performClick();
		assertTrue(fresh.isFinishing());
	}

	/** The country code opens the country list, which shows its countries before any search; a pick sets the code. */
	@Test
	public void aCountryPickedFromTheListSetsTheCode() throws Exception {
		screen.findViewById(R.id.register_country_code).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		SelectCountryCodeActivity countries = Robolectric.buildActivity(SelectCountryCodeActivity.class, pick).setup().get();
		waitUntil(() -> countries.findViewById(R.id.lv_dest) != null && ((ListView) countries.findViewById(R.id.lv_dest)).getChildCount() > 1);
		assertEquals(View.GONE, countries.findViewById(R.id.loadingview_fr_dest_list).getVisibility());

		ListView list = (ListView) countries.findViewById(R.id.lv_dest);
		CountryBean country = (CountryBean) list.getItemAtPosition(1);
		list.getChildAt(1).performClick();
		shadowOf(screen).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals(" +" + country.getPhoneCode(), ((TextView) screen.findViewById(R.id.register_country_code)).getText().toString());
	}

	/** A password outside 6-20 characters stops on the screen; a wrong code comes back from the server. */
	@Test
	public void badPasswordAndWrongCodeLeaveTheUserOut() throws Exception {
		type(R.id.et_verifycode, MeApi.lastCode("86", phone));
		type(R.id.et_password, "walk");
		screen.findViewById(R.id.next_button).performClick();
		assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());

		type(R.id.et_verifycode, "000000".equals(MeApi.lastCode("86", phone)) ? "000001" : "000000");
		type(R.id.et_password, "walk2025");
		screen.findViewById(R.id.next_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("验证码错误"));

		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertFalse(AccountConfig.isLoggedIn());
	}
}
