package com.dallarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.dallarel.app.module.webview.InterceptWebviewClient;
import com.dallarel.app.response.NativeH5Config;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline H5 packages: the start asks the server for them, downloads, checks and unpacks each; the web view's addresses then map to the files. */
@RunWith(RobolectricTestRunner.class)
public class OfflineH5PackageTest {

	@Test
	public void packagesFromTheServerAreUnpackedAndServeTheirPages() throws Exception {
		StubServer.start();
		NativaH5ConfigManager manager = NativaH5ConfigManager.getInstance();
		// the singleton outlives each test's storage: read this test's (empty) stored configs
		manager.loadConfigs();
		manager.refreshConfigs();
		String page = "http://127.0.0.1:" + StubServer.port() + "/common/404.html";
		// the web view's client serves the page from the files once a download is unpacked here (the
		// shared manager may also get a download that this or an earlier test's start began: wait
		// until the whole page is served)
		InterceptWebviewClient client = new InterceptWebviewClient();
		String html = null;
		for (long until = System.currentTimeMillis() + 15000; (html == null || !html.contains("页面不存在")) && System.currentTimeMillis() < until; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			WebResourceResponse served = client.shouldInterceptRequest(null, page);
			if (served != null) {
				Scanner in = new Scanner(served.getData(), "UTF-8").useDelimiter("\\A");
				html = in.hasNext() ? in.next() : "";
				in.close();
			}
		}

		assertTrue(html, html != null && html.contains("页面不存在"));
		assertEquals("h5/common/404.html", manager.getOffLineDataPath(page));
		assertEquals("1.2.0", manager.getVersionForUrl(page));
		assertNull(manager.getOffLineDataPath("http://127.0.0.1/other/404.html"));
	}

	@Test
	public void anArchiveWhoseDigestDiffersIsNotUnpacked() throws Exception {
		File zip = new File(AppConfig.getStorageDirPath(), "guide-1.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("index.html"));
		out.write("<p>guide</p>".getBytes(StandardCharsets.UTF_8));
		out.close();
		NativeH5Config config = GsonUtil.fromJson(
				"{\"name\":\"guide\",\"path\":\"h5/guide\",\"version\":\"1\",\"download\":\"http://127.0.0.1/h5/guide-1.zip\",\"md5\":\"0123456789abcdef0123456789abcdef\"}",
				NativeH5Config.class);

		NativaH5ConfigManager.getInstance().onDownloadComplete(config.getDownload(), zip.getPath(), config);

		assertFalse(new File(AppConfig.resolveLocalPath("h5/guide/index.html")).exists());
		assertNull(NativaH5ConfigManager.getInstance().getOffLineDataPath("http://127.0.0.1/guide/index.html"));
	}
}
