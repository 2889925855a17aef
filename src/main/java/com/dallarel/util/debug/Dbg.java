/*
 * Logs to Logcat under the TROADON tag, but only for messages whose SCOPE is in enabledScopes, and
 * prefixes each with the scope name. Timestamped messages are also appended to a file on external
 * storage. File writes are skipped until startLogFile has opened the writer.
 */
package com.dallarel.util.debug;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class Dbg {

	public enum SCOPE {
		ALL, NETWORK, JSON, API, DATA, UI, NOTIFICATION, TEST, SHARE, ERROR, TIME, TEST_API, MEMORY_DEBUG, RECEIVER,
		DEVICE, PROXY, SVN, SUBMITSERVICE, DB, REQUEST_THREAD, UPLOAD, LOCALDATA, 
		LOCATION, FULLPIC, LOGOUT, IMAGELOADER, HTTPGET}
	
	/**
	 * Starts empty, so scoped logging stays silent until scopes are added. TreeSet keeps the
	 * scopes in enum declaration order.
	 */
	public static Set<SCOPE> enabledScopes = new TreeSet<SCOPE>();
	
	static FileWriter logWriter = null;
	public static void startLogFile() {
		try {
			// Opens the file in append mode, so earlier runs stay in it, and each new session
			// begins with a separator line.
			logWriter = new FileWriter("/sdcard/TaoOnTheRoad/dallarel_debug.txt", true);
			logWriter.write("\r\n\r\n\r\n=============   START LOG   =============\r\n");
		}
		catch(Exception o) {
			Log.d("TROADON", "error in create log file /sdcard/TaoOnTheRoad/dallarel_debug.txt");
			o.printStackTrace(); 
		}
	}

	public static void writeLogLine(String line) {
		if(logWriter==null) return;
		try {
			logWriter.write(line+"\r\n");
			// Flushing after each line keeps the file complete even if the writer is never closed.
			logWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static Date lastLogTime;
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	static void logMessage(String message, boolean appendTimestamp) {
		Log.d("TROADON", message);
		
		if(appendTimestamp) {
			// Each timestamped write records its time in lastLogTime and prefixes the line with
			// that time, to the millisecond.
			lastLogTime = new Date(System.currentTimeMillis());
			writeLogLine(timestampFormat.format(lastLogTime) + " --- " + message);
		}
	}
	
	static void logError(String message) {
		Log.e("TROADON", message);
	}
	
	public static void logScoped(SCOPE scope, String message) {
		logScopedWithFile(scope, message, false);
	}
	
	public static void logNoop(String message) {};
	
	public static void logTaggedNoop(Class cls, String tag, String message) {};
	
	public static void logScopedWithFile(SCOPE scope, String message, boolean appendTimestamp) {
		if(enabledScopes.contains(scope)) {
			logMessage(scope.name() + " :: " + message, appendTimestamp); 
		} 
	}
	
	public static void logScopedError(SCOPE scope, String message) {
		if(enabledScopes.contains(scope)) {
			logError(scope.name() + " :: " + message);
		}
	}

	public static void log(SCOPE scope, String message) {
		logScoped(scope, message);
	}

	public static void err(SCOPE scope, String message) {
		logScopedError(scope, message);
	}

	public static void logi(String message) {
		Log.i("TROADON", message);
	}

	/** Logs each name=value pair of a POST body under the scope. */
	public static void dumpPost(SCOPE scope, List<? extends NameValuePair> body) {
		// A body with the pairs user=a and page=2 gives two log lines, each prefixed with the
		// scope name and written only when the scope is enabled.
		for (NameValuePair pair : body) {
			logScoped(scope, pair.getName() + "=" + pair.getValue());
		}
	}
}
