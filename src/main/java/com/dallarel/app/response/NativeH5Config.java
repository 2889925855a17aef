package com.dallarel.app.response;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 一个本地H5包的配置: 名称, 本地路径, 版本, 下载地址和校验值
 */
public class NativeH5Config {

	private String name;
	private String path;
	private String version;
	private String download;
	private String md5;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public String getDownload() {
		return download;
	}

	public String getMd5() {
		return md5;
	}

	/** Takes every field of the other config (a newer version of the same package). */
	public void copy(NativeH5Config other) {
		name = other.name;
		path = other.path;
		version = other.version;
		download = other.download;
		md5 = other.md5;
	}

	/**
	 * The file, relative to the storage folder, that serves url when url lies in this package
	 * ("/name/a/b.js" gives "path/a/b.js"); null when it does not.
	 */
	public String getOffLineDataPath(String url) throws MalformedURLException {
		String urlPath = new URL(url).getPath();
		String prefix = "/" + name + "/";
		if (name == null || path == null || !urlPath.startsWith(prefix)) {
			return null;
		}
		return path + "/" + urlPath.substring(prefix.length());
	}
}
