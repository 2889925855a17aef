/*
 * Stand-in for Umeng's PushAgent (not served by any registry): no push server is reached, so no
 * message arrives; enabling, aliases and tags do nothing.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	private final TagManager tagManager = new TagManager();

	private PushAgent() {
	}

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
	}

	public void enable() {
	}

	public void addAlias(String alias, String aliasType) {
	}

	public void removeAlias(String alias, String aliasType) {
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public static final class TagManager {

		public void update(String... tags) {
		}
	}
}
