/*
 * Declares an empty utility class with no members.
 */
package com.tornerex.androidloclib.utils;

public class FileUtil {
}
