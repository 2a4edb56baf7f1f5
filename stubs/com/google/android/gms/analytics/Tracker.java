package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (an analytics service, not rebuilt): each hit it is sent
 * is logged under the tag "GA" with the screen name set last.
 */
public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Only logs; the real tracker sends the hit to Google Analytics.
		Log.i("GA", "screen=" + screenName + " " + hit);
	}
}
