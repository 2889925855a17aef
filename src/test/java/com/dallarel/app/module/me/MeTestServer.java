package com.dallarel.app.module.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.robolectric.RuntimeEnvironment;

import stubs.server.MeApi;
import stubs.server.StubServer;

import java.util.function.BooleanSupplier;

/** The stub server for the tests of the part "me", and the wait for its replies on the main looper. */
public final class MeTestServer {

	/** Held here: a RequestHandler keeps its receiver only weakly. */
	private static Replies replies;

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
		replies = new Replies();
		TLoginModel model = new TLoginModel(new RequestHandler(replies));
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
