/*
 * Saves a login token and opens the share screen with the words and a product id. It chooses the
 * third tag tab, sends, and waits until the activity is finishing. It then reads the stub server's
 * moments endpoint over plain HTTP and looks for the content field and the 约伴 tag.
 */
package com.dallarel.app.module.product.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dallarel.app.DallarelApplication;
import com.dallarel.config.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Sharing a product to the community: the words and the chosen tag become a post that the moments list. */
@RunWith(RobolectricTestRunner.class)
public class ShareToOnTheRoadTest {

	@Test
	public void theSharedWordsAreAPostOfTheMoments() throws Exception {
		StubServer.stop();
		StubServer.start();
		DallarelApplication app = DallarelApplication.getInstance();
		// The token is saved before the activity is built, so the screen starts with the user
		// already logged in.
		AccountConfig.saveToken(app, "tk-501-demo");
		Intent intent = new Intent(app, ShareToOnTheRoadActivity.class);
		intent.putExtra("share_to_activity_content", "有人一起去三亚吗");
		intent.putExtra("share_product_id", 2003L);
		ShareToOnTheRoadActivity activity = Robolectric.buildActivity(ShareToOnTheRoadActivity.class, intent).setup().get();
		// The tab has to be chosen before sending, because the final check looks for 约伴 among the
		// moments.
		activity.thirdTab.performClick();
		activity.onRightButtonClicked();
		// The loop waits for the activity to finish, which the test takes as the post having gone
		// through. The loop gives up after ten seconds.
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && !activity.isFinishing(); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());

		InputStream in = new URL("http://127.0.0.1:" + StubServer.port() + "/data/communityApi/getMoments").openStream();
		// The \A delimiter makes the whole response body one token, so next() returns all of it.
		String moments = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The moments body is the failure message, so a miss shows what the server holds.
		assertTrue(moments, moments.contains("\"content\":\"有人一起去三亚吗\"") && moments.contains("约伴"));
	}
}
