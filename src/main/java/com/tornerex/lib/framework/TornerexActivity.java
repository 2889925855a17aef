/*
 * Base activity that logs eight lifecycle and state callbacks under the FRAMEWORK scope, each
 * tagged with the concrete subclass name. Every override calls super first, so each log line
 * records a callback the platform has already run. Subclasses that override these methods must
 * still call super, as the platform requires.
 */
package com.tornerex.lib.framework;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tornerex.lib.util.debug.Logger;

public abstract class TornerexActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getClass() returns the runtime subclass, so the tag names the concrete activity rather
		// than TornerexActivity.
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super runs first so the platform has written view state into outState before the log
		// line.
		super.onSaveInstanceState(outState);
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onSaveInstanceState");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onStop");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger.logTagged(Logger.SCOPE.FRAMEWORK, getClass().getName(), "onRestoreInstanceState");
	}
}
