package jp.co.ixvomex.analyze;

import android.util.Log;

/**
 * Stand-in for the maker's analytics service (not rebuilt): each event is logged with its values
 * under the tag "AAnalyze" instead of being sent.
 */
public class AAnalyze {
	private static final String TAG = "AAnalyze";

	public static void activeEventIf0() {
		Log.i(TAG, "activeEventIf0");
	}

	public static void addEventPlayGame(int themeNo, int mode, int stage) {
		Log.i(TAG, "addEventPlayGame " + themeNo + " " + mode + " " + stage);
	}

	public static void addEventViewChange(String viewName) {
		Log.i(TAG, "addEventViewChange " + viewName);
	}

	public static void addEventButton(String sceneName, String buttonName) {
		Log.i(TAG, "addEventButton " + sceneName + " " + buttonName);
	}

	public static void addEventAppForeground() {
		Log.i(TAG, "addEventAppForeground");
	}

	public static void save() {
		Log.i(TAG, "save: events saved");
	}
}
