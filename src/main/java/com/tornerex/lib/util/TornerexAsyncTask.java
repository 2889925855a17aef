package com.tornerex.lib.util;

import android.os.AsyncTask;

/**
 * The library's background task: work in doInBackground, the result back on the main thread.
 */
public abstract class TornerexAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
