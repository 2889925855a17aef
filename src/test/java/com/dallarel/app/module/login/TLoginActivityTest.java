/*
 * Drives TLoginActivity through its phone and password fields and login button against
 * MeTestServer, then reads the outcome from AccountConfig and the toasts. Success is seen as the
 * screen finishing with the user stored; failure as a toast with the screen still open and nobody
 * logged in.
 */
package com.dallarel.app.module.login;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dallarel.app.troadon.R;
import com.dallarel.app.module.me.MeTestServer;
import com.dallarel.config.AccountConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a phone number and password, checked by the stub server against the stored user. */
@RunWith(RobolectricTestRunner.class)
public class TLoginActivityTest {

	private TLoginActivity screen;

	@Before
	public void open() throws Exception {
		// The server is started before the screen is built, so the screen's login request reaches
		// it.
		MeTestServer.start(null);
		screen = Robolectric.buildActivity(TLoginActivity.class).setup().get();
	}

	/**
	 * Both fields are set before the click, because the click handler reads the values at that
	 * moment.
	 */
	private void logIn(String phone, String password) {
		((EditText) screen.findViewById(R.id.et_phonenumber)).setText(phone);
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void rightPasswordLogsTheStoredUserIn() throws Exception {
		logIn("13800000001", "travel123");
		// The screen finishing is the success signal, so the account checks run only after it.
		waitUntil(() -> screen.isFinishing());

		assertTrue(AccountConfig.isLoggedIn());
		assertEquals("小林去旅行", AccountConfig.getUser().getNickname());
		assertEquals(501L, AccountConfig.getAccountIdAsLong());
	}

	@Test
	public void wrongPasswordStaysLoggedOutWithTheServersMessage() throws Exception {
		logIn("13800000001", "travel124");
		// A failed login leaves the screen open, so the test waits for the server's message
		// instead.
		waitUntil(() -> ShadowToast.showedToast("手机号或密码错误"));

		assertFalse(AccountConfig.isLoggedIn());
		assertFalse(screen.isFinishing());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
