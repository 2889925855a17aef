package com.tornerex.lib.util;

import android.os.AsyncTask;

/**
 * The library's background task: work in doInBackground, the result back on the main thread.
 */
public abstract class TornerexAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/** The work off the main thread; a task that only runs its own steps before calling this gets no result. */
	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}
}
