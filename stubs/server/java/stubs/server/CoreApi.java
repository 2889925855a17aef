// Stand-in backend (stubs/server): the offline H5 packages that the app keeps on the phone and its web view serves from there.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CoreApi {

	private CoreApi() {
	}

	/**
	 * GetNativeH5ConfigModel (15005), at each start: every package's name, folder, version, the
	 * address of its archive on this server and the archive's MD5.
	 */
	static Object nativeH5Config(StubServer.Call call) {
		JsonArray configs = new JsonArray();
		for (JsonObject p : Data.list("core_h5_packages")) {
			JsonObject c = new JsonObject();
			c.addProperty("name", Data.s(p, "name"));
			c.addProperty("path", Data.s(p, "path"));
			c.addProperty("version", Data.s(p, "version"));
			c.addProperty("download", "http://" + call.header("Host") + "/h5/" + archiveName(p));
			c.addProperty("md5", md5(zip(p)));
			configs.add(c);
		}
		return configs;
	}

	/** GET /h5/name-version.zip: that package's archive, or null when there is none. */
	static byte[] archive(String fileName) {
		for (JsonObject p : Data.list("core_h5_packages")) {
			if (archiveName(p).equals(fileName)) {
				return zip(p);
			}
		}
		return null;
	}

	private static String archiveName(JsonObject p) {
		return Data.s(p, "name") + "-" + Data.s(p, "version") + ".zip";
	}

	/** The package's files zipped in name order with one fixed time, so the same files give the same bytes. */
	private static byte[] zip(JsonObject p) {
		Map<String, String> files = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("files").entrySet()) {
			files.put(e.getKey(), e.getValue().getAsString());
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(bytes);
			for (Map.Entry<String, String> f : files.entrySet()) {
				ZipEntry entry = new ZipEntry(f.getKey());
				entry.setTime(0);
				out.putNextEntry(entry);
				out.write(f.getValue().getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
