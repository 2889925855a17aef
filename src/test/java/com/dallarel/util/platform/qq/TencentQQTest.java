package com.dallarel.util.platform.qq;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.MeTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** QQ sign-in on the login screen with a saved token that has run out. */
@RunWith(RobolectricTestRunner.class)
public class TencentQQTest {

	/** The user info answers 100030, QQ authorizes again, the new token is saved and the user info read again, and the login goes on to the server. */
	@Test
	public void expiredTokenIsRenewedAndTheLoginGoesOn() throws Exception {
		MeTestServer.start(null);
		TLoginActivity screen = Robolectric.buildActivity(TLoginActivity.class).setup().get();
		AccessTokenKeeper.saveAccessToken(screen, "OLDOPENID", "oldtoken", System.currentTimeMillis() - 1000L);
		TencentQQ qq = new TencentQQ(screen);
		qq.setLoginListener(screen);
		qq.fetchUserInfo();
		waitUntil(() -> ShadowToast.showedToast("该账号还没有绑定手机号，请先用手机号注册"));

		assertEquals("该账号还没有绑定手机号，请先用手机号注册", ShadowToast.getTextOfLatestToast());
		assertNotEquals("oldtoken", screen.getSharedPreferences("com_qq_sdk_android", Context.MODE_PRIVATE).getString("token", "oldtoken"));
	}
}
