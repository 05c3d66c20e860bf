// Stand-in for the old analytics tracker library: a small working replacement that keeps the open
// session's page views and events in memory. There is no server here, so nothing is sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	private final List<String> hits = new ArrayList<String>();
	private String account;
	private boolean debug;
	private boolean anonymizeIp;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null)
			instance = new GoogleAnalyticsTracker();
		return instance;
	}

	public void setAnonymizeIp(boolean anonymizeIp) {
		this.anonymizeIp = anonymizeIp;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** Opens a new session for the account; hits of an earlier session are dropped. */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		account = accountId;
		hits.clear();
	}

	public void trackPageView(String page) {
		hit("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hit("event " + category + "/" + action + "/" + label + "/" + value);
	}

	/** Hits outside an open session are not recorded. */
	private void hit(String hit) {
		if (account == null)
			return;
		hits.add(hit);
		if (debug)
			Log.d("GoogleAnalyticsTracker", account + " " + hit);
	}

	public void stopSession() {
		account = null;
	}

	public boolean isSessionOpen() {
		return account != null;
	}

	/** The open or last session's hits, as "page /path" or "event category/action/label/value". */
	public List<String> getHits() {
		return new ArrayList<String>(hits);
	}
}
