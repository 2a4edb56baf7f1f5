package jp.co.ixvomex.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles the review prompt's answer, by the index of its items: good, bad, later, copy.
 */
class ReviewAlert$1 implements DialogInterface.OnClickListener {
	private final String packageName;
	private final Activity activity;

	ReviewAlert$1(String packageName, Activity activity) {
		this.packageName = packageName;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // good: to the store page
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
			ReviewAlert.savePref(ReviewAlert.WAIT_COUNT, true, true, false);
			OSServiceHelpers.showReviewCallback(true);
			break;
		case 1: // bad
			ReviewAlert.savePref(ReviewAlert.WAIT_COUNT, false, false, true);
			OSServiceHelpers.showReviewCallback(false);
			break;
		case 2: // later: ask again after the longer wait
			ReviewAlert.savePref(ReviewAlert.AFTER_WAIT_COUNT, false, false, false);
			OSServiceHelpers.showReviewCallback(false);
			break;
		case 3: // copy the store page's URL
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(packageName, packageName));
			ReviewAlert.savePref(ReviewAlert.WAIT_COUNT, false, false, false);
			OSServiceHelpers.showReviewCallback(false);
			break;
		}
	}
}
