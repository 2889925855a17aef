package com.dallarel.app.module.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.model.TLoginModel;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.robolectric.RuntimeEnvironment;

import stubs.server.MeApi;
import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stub server for the tests of the part "me", and the wait for its replies on the main looper. */
public final class MeTestServer {

	/** Held here: a RequestHandler keeps its receiver only weakly. */
	private static IDataReceiver receiver;

	private MeTestServer() {
	}

	/** Starts the server; a token logs its user in, null logs out. */
	public static void start(String token) throws Exception {
		StubServer.start();
		AccountConfig.resetAccountState(RuntimeEnvironment.getApplication());
		if (token != null) {
			AccountConfig.saveToken(RuntimeEnvironment.getApplication(), token);
		}
	}

	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs a new user up through TLoginModel (code, then registration) and leaves it logged in; returns its mobile. */
	public static String signUpNewUser(String nickname, String password) throws Exception {
		start(null);
		final List<String> replies = new ArrayList<String>();
		receiver = new IDataReceiver() {
			public void onHandleData(AbstractProxyId pid) {
				replies.add("data " + pid.getValue());
			}

			public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
				replies.add("err " + pid.getValue() + " " + errMsg);
			}

			public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
			}
		};
		TLoginModel model = new TLoginModel(new RequestHandler(receiver));
		String mobile = "139" + (10000000 + (long) (Math.random() * 89999999));
		model.sendVerifyCode(mobile, "86");
		waitUntil(() -> replies.size() == 1);
		model.registerPhone(mobile, MeApi.lastCode("86", mobile), password, "86", "CN", nickname);
		waitUntil(() -> replies.size() == 2);
		if (!AccountConfig.isLoggedIn()) {
			throw new AssertionError("sign-up failed: " + replies);
		}
		return mobile;
	}
}
