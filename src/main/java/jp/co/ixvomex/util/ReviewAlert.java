/*
 * Shows a four-choice review prompt and records the answer. show builds a list dialog, and
 * AnswerListener acts on the chosen row, stores a summary string in the private preferences and
 * reports to the engine through showReviewCallback. Only the store choice reports true. Closing
 * the dialog without picking a row records and reports nothing.
 */
package jp.co.ixvomex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class ReviewAlert {
	private static final String PREF_KEY = "review_alert";

	/**
	 * Stored as the count in savePref: the shorter after good, bad or copy, the longer after
	 * later.
	 */
	public static final int WAIT_COUNT = 5;
	public static final int AFTER_WAIT_COUNT = 20;

	/**
	 * Always returns true, and the user's choice is handled by AnswerListener.
	 */
	public static boolean show(Activity activity, final String storeUrl) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setTitle(R.string.review_title);
		String[] items = new String[] {
				activity.getString(R.string.review_good),
				activity.getString(R.string.review_bad),
				activity.getString(R.string.review_later),
				activity.getString(R.string.review_copy),

		};
		dlg.setItems(items, new AnswerListener(storeUrl, activity));
		dlg.show();

		return true;
	}


	/**
	 * Stores one comma-joined string of app version, count and three flags; after "later" it reads
	 * "<version>,20,false,false,false". commit writes synchronously.
	 */
	private static void savePref(int shownCount, boolean reviewed, boolean evaluated, boolean declined) {
		SharedPreferences.Editor ed = MyHelpers.getSharedPreferencesPrivate().edit();
		String value = String.format("%s,%d,%b,%b,%b", MyHelpers.getAppVersion(), shownCount, reviewed, evaluated, declined);
		ed.putString(PREF_KEY, value);
		ed.commit();
	}

	/**
	 * Handles the review prompt's answer, by the index of its items: good, bad, later, copy.
	 */
	private static class AnswerListener implements DialogInterface.OnClickListener {
		private final String storeUrl;
		private final Activity activity;

		AnswerListener(String storeUrl, Activity activity) {
			this.storeUrl = storeUrl;
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the row index, matching the order of items in show.
			switch (which) {
			case 0: // good: to the store page
				// startActivity runs first, so if it throws, nothing is saved and no callback is
				// sent.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
				savePref(WAIT_COUNT, true, true, false);
				OSServiceHelpers.showReviewCallback(true);
				break;
			case 1: // bad
				savePref(WAIT_COUNT, false, false, true);
				OSServiceHelpers.showReviewCallback(false);
				break;
			case 2: // later: ask again after the longer wait
				savePref(AFTER_WAIT_COUNT, false, false, false);
				OSServiceHelpers.showReviewCallback(false);
				break;
			case 3: // copy the store page's URL
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The URL serves as both the clip's label and its text.
				clipboard.setPrimaryClip(ClipData.newPlainText(storeUrl, storeUrl));
				savePref(WAIT_COUNT, false, false, false);
				OSServiceHelpers.showReviewCallback(false);
				break;
			}
		}
	}
}
