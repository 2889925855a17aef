/*
 * Stand-in for JPush's JPushInterface (not served by any registry: Maven Central's
 * io.github.jpush:jiguang-sdk is JPush's server-side client, without this class): no push server
 * is reached; setting the alias and tags does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

	private JPushInterface() {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
