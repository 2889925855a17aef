/*
 * Streams each entry of a zip archive to a file below the output folder, creating folders as
 * needed. The first failing entry stops the unpacking and the method reports false.
 */
package com.tornerex.lib.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder.
 */
public class ZipUtils {

	/** Unpacks every entry of the archive below outPath; false when reading or writing fails. */
	public static boolean unzip(String zipFile, String outPath) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buffer = new byte[8192];
			String base = new File(outPath).getCanonicalPath();
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(outPath, entry.getName());
				String path = target.getCanonicalPath();
				// An entry whose canonical path leaves the output folder, such as one named with
				// ../, aborts the whole unzip. Comparing against base plus the separator keeps a
				// sibling folder like out2 from passing for out.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// A file's entry may come before its folder's entry, so the parent folder is
				// created here.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
