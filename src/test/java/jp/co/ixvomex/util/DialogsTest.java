/*
 * Drives the dialogs through the main looper. shown() idles the looper before taking the latest
 * AlertDialog, and click() idles again so the button's handler runs before the asserts. The tests
 * check the review prompt's saved state and callback, and the store and mail intents of the
 * support menu. They also check that alert, confirm and showAlert run or report their answers.
 */
package jp.co.ixvomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The review prompt, the support menu and the dialogs. */
public class DialogsTest extends GameTestBase {
	private static final String STORE = "market://details?id=com.example.videopoker";

	/**
	 * Idles first so a dialog whose creation was posted to the main looper is already showing when
	 * it is fetched.
	 */
	private static AlertDialog shown() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void reviewPromptAnswers() {
		// Each item index writes its own "review_alert" string; only item 2 writes 20 as its
		// second field, and only item 0 reports showReviewCallback(true).
		String[] saved = {"1.0.0,5,true,true,false", "1.0.0,5,false,false,true", "1.0.0,20,false,false,false", "1.0.0,5,false,false,false"};
		for (int answer = 0; answer < saved.length; answer++) {
			MyHelpers.showReviewAlert(STORE);
			shadowOf(shown()).clickOnItem(answer);
			assertEquals(saved[answer], MyHelpers.getSharedPreferencesPrivate().getString("review_alert", null));
			assertTrue(engine().endsWith("showReviewCallback(" + (answer == 0) + ")\n"));
		}
		// The first activity started in the loop opens the store link, which is also placed on the
		// clipboard.
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(STORE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void supportMenuOpensReviewAndMail() {
		// The saved ranking id is later written into the mail body.
		MyHelpers.savePreference("rankingUserId", "player42");
		MyHelpers.showSupportReviewAlert(STORE);
		shadowOf(shown()).clickOnItem(1);
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

		MyHelpers.showSupportReviewAlert(STORE);
		// Item 2 composes a support mail whose body lists the app, its version and the ranking
		// user id.
		shadowOf(shown()).clickOnItem(2);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals("Video Poker support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)App: Video Poker\nVersion: 1.0.0\n.*Ranking user id: player42\n.*"));
	}

	@Test
	public void dialogsRunTheirAnswers() {
		MyHelpers.alert("Bonus", "You won 100 chips");
		assertEquals("You won 100 chips", shadowOf(shown()).getMessage());

		final List<String> ran = new ArrayList<String>();
		Runnable yes = new Runnable() { public void run() { ran.add("yes"); } };
		Runnable no = new Runnable() { public void run() { ran.add("no"); } };
		MyHelpers.confirm("Quit", "Leave the table?", yes);
		// With only a yes action, the negative button runs nothing; the positive one runs yes, and
		// the two-action confirm's negative runs no, giving [yes, no].
		click(shown(), DialogInterface.BUTTON_NEGATIVE);
		MyHelpers.confirm("Quit", "Leave the table?", yes);
		click(shown(), DialogInterface.BUTTON_POSITIVE);
		MyHelpers.confirm("Quit", "Leave the table?", yes, no);
		click(shown(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[yes, no]", ran.toString());

		MyHelpers.showAlert("Deal", "Deal again?", "Yes", "No");
		click(shown(), DialogInterface.BUTTON_POSITIVE);
		// An empty positive label hides that button; the negative answer reports
		// showAlertCallback(false).
		MyHelpers.showAlert("Deal", "Deal again?", "", "Close");
		AlertDialog noYes = shown();
		assertEquals(View.GONE, noYes.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		click(noYes, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(engine().endsWith("showAlertCallback(true)\nshowAlertCallback(false)\n"));
	}
}
