package jp.co.ixvomex.common;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Stand-in for the maker's application class: it holds the app's Google Analytics tracker (itself
 * a stand-in), made once.
 */
public class AppBean extends Application {
	private Tracker tracker;

	public synchronized Tracker a() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
