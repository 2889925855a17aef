package com.dallarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import java.nio.file.Files;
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
		String path = null;
		for (long until = System.currentTimeMillis() + 15000; path == null && System.currentTimeMillis() < until; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			path = manager.getOffLineDataPath2(page);
		}

		assertEquals("h5/common/404.html", path);
		assertEquals("1.2.0", manager.getVersionForUrl(page));
		String html = new String(Files.readAllBytes(new File(AppConfig.resolveLocalPath(path)).toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("页面不存在"));
		assertNull(manager.getOffLineDataPath2("http://127.0.0.1/other/404.html"));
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
		assertNull(NativaH5ConfigManager.getInstance().getOffLineDataPath2("http://127.0.0.1/guide/index.html"));
	}
}
