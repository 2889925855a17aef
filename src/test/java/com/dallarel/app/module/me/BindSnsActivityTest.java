package com.dallarel.app.module.me;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.view.BindSnsActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bound accounts: the QQ sign-in stand-in answers, the server binds its open id to user 502, and
 * that QQ account then logs 502 in; an unbound one is sent to bind a phone first.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSnsActivityTest {

	private static String status(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.name)).getText() + " " + ((TextView) v.findViewById(R.id.status)).getText();
	}

	@Test
	public void boundQqAccountLogsItsUserIn() throws Exception {
		MeTestServer.start(null);
		TLoginActivity login = Robolectric.buildActivity(TLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_qq_login).performClick();
		waitUntil(() -> ShadowToast.showedToast("该账号还没有绑定手机号，请先用手机号注册"));

		Replies replies = new Replies();
		new TLoginModel(new RequestHandler(replies)).loginWithPhone("13800000002", "sea2024", "86");
		waitUntil(() -> replies.size() == 1);
		BindSnsActivity screen = Robolectric.buildActivity(BindSnsActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String unbound = status(list, 1);
		list.getAdapter().getView(1, null, list).performClick();
		waitUntil(() -> !status(list, 1).equals(unbound));
		assertEquals("QQ 已关联", status(list, 1));

		MeTestServer.start(null);
		TLoginActivity again = Robolectric.buildActivity(TLoginActivity.class).setup().get();
		again.findViewById(R.id.btn_qq_login).performClick();
		waitUntil(() -> again.isFinishing());
		assertTrue(AccountConfig.isLoggedIn());
		assertEquals("阿美", AccountConfig.getUser().getNickname());
	}
}
