package jp.co.ixvomex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

public class ReviewAlert {
	private static final String PREF_KEY = "review_alert";

	public static final int WAIT_COUNT = 5;
	public static final int AFTER_WAIT_COUNT = 20;

	/**
	 * Always returns true, and the user's choice is handled by ReviewAlert$1.
	 */
	public static boolean show(Activity activity, final String packageName) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setTitle(R.string.review_title);
		String[] items = new String[] {
				activity.getString(R.string.review_good),
				activity.getString(R.string.review_bad),
				activity.getString(R.string.review_later),
				activity.getString(R.string.review_copy),

		};
		dlg.setItems(items, new ReviewAlert$1(packageName, activity));
		dlg.show();

		return true;
	}


	static void savePref(int shownCount, boolean reviewed, boolean evaluated, boolean declined) {
		SharedPreferences.Editor ed = MyHelpers.getSharedPreferencesPrivate().edit();
		// Stored as one string, for example "<version>,5,false,false,true". commit writes
		// synchronously.
		String value = String.format("%s,%d,%b,%b,%b", MyHelpers.getAppVersion(), shownCount, reviewed, evaluated, declined);
		ed.putString(PREF_KEY, value);
		ed.commit();
	}
}
