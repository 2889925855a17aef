package com.dallarel.app.module.login;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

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
