/*
 * Stand-in for the old Google Analytics tracker, an analytics service that can't be had here:
 * only the members this app calls. It keeps the session's events and, on dispatch, sends them to
 * the log, one line an event; nothing is sent while no session is open.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final String LOG_TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;

	private String account;
	private boolean debug;
	private final List<String> events = new ArrayList<String>();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * The context is ignored and events stay in memory only, while the real tracker keeps them in
	 * a database that it opens through the context.
	 */
	public synchronized void startNewSession(String account, Context context) {
		this.account = account;
		if (debug) {
			Log.d(LOG_TAG, "session opened for " + account);
		}
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		events.add("event category=" + category + " action=" + action + " label=" + label + " value=" + value);
	}

	/**
	 * @return false, keeping the events, while no session is open.
	 */
	public synchronized boolean dispatch() {
		if (account == null) {
			return false;
		}
		for (String event : events) {
			Log.i(LOG_TAG, account + " " + event);
		}
		events.clear();
		return true;
	}

	public synchronized void stopSession() {
		account = null;
	}
}
