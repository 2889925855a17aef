package com.dallarel.app.module.im;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dallarel.config.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzChatShotTmpTest {
	@Test
	public void shot() throws Exception {
		StubServer.start();
		AccountConfig.setAccountId(RuntimeEnvironment.getApplication(), "501");
		final ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.newIntent(RuntimeEnvironment.getApplication(), "troadon://app/im/chat?source=1&relatedId=2003", false)).setup();
		ChatActivityTest.waitUntil(() -> ChatActivityTest.texts(c.get()).contains("酒店可免费升级海景房，需要为您备注吗？"));
		save(c.get().getWindow().getDecorView(), "/tmp/chatshot1.png");
		final ActivityController<ChatActivity> d = Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.newIntent(RuntimeEnvironment.getApplication(), "troadon://app/im/chat?source=1&relatedId=2006", false)).setup();
		ChatActivityTest.waitUntil(() -> ChatActivityTest.texts(d.get()).contains("产品价格包含哪些费用？"));
		save(d.get().getWindow().getDecorView(), "/tmp/chatshot2.png");
		final ActivityController<ConsultActivity> e = Robolectric.buildActivity(ConsultActivity.class).setup();
		ChatActivityTest.waitUntil(() -> ChatActivityTest.texts(e.get()).contains("订单客服"));
		save(e.get().getWindow().getDecorView(), "/tmp/chatshot3.png");
	}

	static void save(View v, String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
