/*
 * Tests the activity as launched. Startup sets the application class and current activity and puts
 * only the ad layer in the root. Game services work after sign-in and do nothing after sign-out,
 * and cloud backup and restore are checked before and after sign-in. The picker's round trip
 * through onActivityResult is covered too. Results are read from the engine transcript and the
 * "Games" log.
 */
package jp.co.ixvomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;

import jp.co.ixvomex.activities.MyCocos2dActivity;
import jp.co.ixvomex.common.AppBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The start, game services and the picked picture. */
public class AppTest extends GameTestBase {
	/**
	 * The player id the client reports once signed in; it appears in afterSignIn and in the
	 * "Games" log lines.
	 */
	private static final String PLAYER = "local-player@com.example.videopoker";

	@Test
	public void startsFromTheLauncher() {
		assertTrue(activity.getApplication() instanceof AppBean);
		assertSame(activity, MyHelpers.currentActivity);
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// After onCreate the root holds exactly one child, the ad layout.
		assertEquals(1, root.getChildCount());
		// No config file was delivered, so the banner uses the built-in English unit id.
		assertTrue(log("Adprofit").contains("pro_videopoker_android.1 b[ADMOB_BANNER_UNIT_ID_EN]"));
		System.out.println("started " + activity.getComponentName().flattenToString() + " in "
				+ activity.getApplication().getClass().getName());
	}

	@Test
	public void signsInAtStartThenPlaysWithGameServices() {
		// Signing in at start reports afterSignIn(true, PLAYER) to the engine.
		OSServiceHelpers.onStartedApp();
		assertTrue(engine().contains("afterSignIn(true, " + PLAYER + ")"));

		OSServiceHelpers.unlockAchievementItem("first_win");
		OSServiceHelpers.postToGoogleLeaderBoard("high_score", 1200);
		assertEquals("[signed in " + PLAYER + ", unlock first_win for " + PLAYER + ", score high_score 1200]",
				log("Games").toString());
		OSServiceHelpers.showGoogleLeaderBoard("high_score");
		assertEquals("high_score", shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
		OSServiceHelpers.showGoogleAchivement();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());

		// After sign-out, unlocking and showing achievements do nothing: no log line and no
		// started activity.
		OSServiceHelpers.signOutGoogle();
		assertFalse(activity.isGoogleConnected());
		OSServiceHelpers.unlockAchievementItem("second_win");
		OSServiceHelpers.showGoogleAchivement();
		assertFalse(log("Games").toString().contains("second_win"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backsUpToTheCloudAndRestores() {
		// Before sign-in both calls report false, and restore hands null; one contains checks both
		// lines and their order.
		OSServiceHelpers.backupGoogle("save", "{\"chips\":500}");
		OSServiceHelpers.restoreGoogle();
		assertTrue(engine().contains("afterBackup(false)\nafterRestore(false, null)"));

		// After sign-in the saved JSON comes back unchanged.
		OSServiceHelpers.signInGoogle();
		OSServiceHelpers.backupGoogle("save", "{\"chips\":500}");
		OSServiceHelpers.restoreGoogle();
		assertTrue(engine().contains("afterBackup(true)\nafterRestore(true, {\"chips\":500})"));
	}

	@Test
	public void picksAPictureAndHandsItResized() throws Exception {
		File picture = new File(activity.getFilesDir(), "camera.png");
		MyHelpers.savePngFile(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), picture.getPath());

		OSServiceHelpers.imagePicker(100, 50);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyCocos2dActivity.PICK_IMAGE_REQUEST, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Pulls the saved path out of the callback line; (?s) lets .* run across lines.
		String saved = engine().replaceAll("(?s).*imagePickerCallback\\(true, ([^)]*)\\).*", "$1");
		Bitmap handed = BitmapFactory.decodeFile(saved);
		assertEquals(100, handed.getWidth());
		assertEquals(50, handed.getHeight());

		OSServiceHelpers.imagePicker(100, 50);
		pick = shadowOf(activity).getNextStartedActivityForResult();
		// A cancel with null data reports false with an empty path.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(engine().endsWith("imagePickerCallback(false, )\n"));
	}
}
