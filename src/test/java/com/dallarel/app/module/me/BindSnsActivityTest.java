package com.dallarel.app.module.me;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.view.BindSnsActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.troadon.wxapi.WXEntryActivity;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Bound accounts: the QQ or WeChat sign-in stand-in answers, the server binds its user id to a
 * user, and that account then logs the user in; an unbound one is sent to bind a phone first.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSnsActivityTest {

	private static String status(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.name)).getText() + " " + ((TextView) v.findViewById(R.id.status)).getText();
	}

	/** Clicks a sign-in; where WeChat's stand-in answers by starting the app's WXEntryActivity, that runs and the screen comes back to the front. */
	private static void signIn(ActivityController<? extends Activity> screen, View button) {
		button.performClick();
		Intent answer = shadowOf(screen.get()).getNextStartedActivity();
		if (answer != null) {
			Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
			screen.pause().resume();
		}
	}

	/** An account of the platform signs in unlinked, the user links it on BindSnsActivity's row, then it logs that user in. */
	private static void linkedAccountLogsItsUserIn(int button, int row, String mobile, String password, String linked, String nickname) throws Exception {
		MeTestServer.start(null);
		ActivityController<TLoginActivity> login = Robolectric.buildActivity(TLoginActivity.class).setup();
		signIn(login, login.get().findViewById(button));
		waitUntil(() -> ShadowToast.showedToast("该账号还没有绑定手机号，请先用手机号注册"));

		Replies replies = new Replies();
		new TLoginModel(new RequestHandler(replies)).loginWithPhone(mobile, password, "86");
		waitUntil(() -> replies.size() == 1);
		ActivityController<BindSnsActivity> screen = Robolectric.buildActivity(BindSnsActivity.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		signIn(screen, list.getAdapter().getView(row, null, list));
		waitUntil(() -> status(list, row).equals(linked));
		assertEquals(linked, status(list, row));

		MeTestServer.start(null);
		ActivityController<TLoginActivity> again = Robolectric.buildActivity(TLoginActivity.class).setup();
		signIn(again, again.get().findViewById(button));
		waitUntil(() -> again.get().isFinishing());
		assertTrue(AccountConfig.isLoggedIn());
		assertEquals(nickname, AccountConfig.getUser().getNickname());
	}

	@Test
	public void boundQqAccountLogsItsUserIn() throws Exception {
		linkedAccountLogsItsUserIn(R.id.btn_qq_login, 1, "13800000002", "sea2024", "QQ 已关联", "阿美");
	}

	/** WeChat's code goes through WeChat's web API (answered by the stub server) to the union id that is linked and logs in. */
	@Test
	public void linkedWeChatAccountLogsItsUserIn() throws Exception {
		linkedAccountLogsItsUserIn(R.id.btn_wx_login, 2, "13800000003", "road2025", "微信 已关联", "周周");
	}
}
