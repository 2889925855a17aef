// Stand-in backend (stubs/server): the stub server's data, read from the JSON files in stubs/server/data and kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each file name.json holds one list (a JSON array) or one object. Text "${img}" in a file stands
 * for this server's own picture address, "${now}" for the time the file is read. What handlers
 * add or change stays in memory until the next start.
 */
final class Data {
	private static final Map<String, JsonElement> FILES = new HashMap<String, JsonElement>();
	private static final Map<String, List<JsonObject>> LISTS = new HashMap<String, List<JsonObject>>();
	private static String imageBase;

	private Data() {
	}

	static synchronized void load(String imgBase) {
		imageBase = imgBase;
		FILES.clear();
		LISTS.clear();
	}

	private static synchronized JsonElement file(String name) {
		JsonElement e = FILES.get(name);
		if (e == null) {
			try {
				String text = new String(Files.readAllBytes(new File(dir(), name + ".json").toPath()), StandardCharsets.UTF_8);
				e = JsonParser.parseString(text.replace("${img}", imageBase).replace("${now}", now()));
			} catch (IOException ex) {
				throw new IllegalStateException("stub data file missing: " + name, ex);
			}
			FILES.put(name, e);
		}
		return e;
	}

	/** The data folder: stubs/server/data under the working folder, else beside the build folder of these classes. */
	private static File dir() {
		File d = new File(System.getProperty("user.dir"), "stubs/server/data");
		if (d.isDirectory()) {
			return d;
		}
		try {
			File classes = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The records of a list file, in memory: handlers may add to it or change them. */
	static synchronized List<JsonObject> list(String name) {
		List<JsonObject> l = LISTS.get(name);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			for (JsonElement e : file(name).getAsJsonArray()) {
				l.add(e.getAsJsonObject());
			}
			LISTS.put(name, l);
		}
		return l;
	}

	static JsonObject object(String name) {
		return file(name).getAsJsonObject();
	}

	static JsonObject copy(JsonObject o) {
		return o.deepCopy();
	}

	static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(o);
		}
		return a;
	}

	/** items[from, from+size), clipped to the list. */
	static <T> List<T> page(List<T> items, int from, int size) {
		int start = Math.max(0, Math.min(from, items.size()));
		return new ArrayList<T>(items.subList(start, Math.min(items.size(), start + size)));
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long l(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	static double d(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static boolean b(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	/** The time format of the app's server time and of every time in the data. */
	static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	static String now() {
		return format(new Date());
	}

	/** A time in the data's format, in ms. */
	static long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException("not a time: " + text, e);
		}
	}

	/** Whether a stored time lies between start and end; times in this format order as text. */
	static boolean between(String time, String start, String end) {
		return time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
	}

	/** A coordinate pair that a device reports: not the app's "unknown" values 0 or -1000. */
	static boolean validPosition(double lat, double lng) {
		return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
	}

	/** Great-circle distance in kilometres. */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
