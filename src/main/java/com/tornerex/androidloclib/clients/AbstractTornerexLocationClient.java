/*
 * Holds the state shared by the location clients: a provider name, the listener fed with results,
 * start and end timestamps, an availability flag and one reused TornerexLocation that subclasses
 * overwrite on each fix. The constructor calls the subclass's initClient() before the subclass
 * constructor body runs, so providerName is still null during that first init. Any exception from
 * it is printed and swallowed.
 */
package com.tornerex.androidloclib.clients;

import android.content.Context;

import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.androidloclib.interfaces.ITornerexLocationClient;
import com.tornerex.androidloclib.interfaces.TornerexLocationListener;
import com.tornerex.lib.util.debug.Logger;

/**
 * location client的抽象类封装了一些通用的变量和方法<br>
 * 
 */
public abstract class AbstractTornerexLocationClient implements
		ITornerexLocationClient {

	protected String providerName;
	protected TornerexLocationListener listener;
	protected long startTime;
	protected long endTime;
	protected boolean available;

	/**
	 * One instance for the client's lifetime; every listener callback receives this same object,
	 * so a later fix overwrites what an earlier receiver still holds.
	 */
	protected TornerexLocation location = new TornerexLocation();

	protected Context context;

	/**
	 * If initClient() throws here, the subclass handles stay null; each start() checks for null
	 * and re-runs initClient().
	 */
	public AbstractTornerexLocationClient(Context context) {
		this.context = context;
		try {
			initClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(TornerexLocationListener listener) {
		this.listener = listener;
	}

	public TornerexLocation getLocation() {
		return location;
	}

	public boolean isAvailable() {
		// Logs the name and flag joined with no separator, e.g. "BAIDUfalse".
		Logger.debug("client provider ", providerName + available);
		return available;
	}

	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	abstract void initClient();

}
