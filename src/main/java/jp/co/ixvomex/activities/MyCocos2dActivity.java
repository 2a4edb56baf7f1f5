/*
 * Sets the activity's content to a bare FrameLayout, puts the ad layer and banner over it, and
 * holds the game services client that the game methods consult. Achievement, leaderboard and score
 * calls do nothing unless the client reports connected. Backup and restore record their outcome in
 * public fields and then always run the caller's callback, so the callback reads those fields. A
 * picked picture comes back through onActivityResult and is copied into the app's files dir. It is
 * then resized to the picker size held by OSServiceHelpers, saved as PNG and reported to
 * imagePickerCallback.
 */
package jp.co.ixvomex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.util.MyHelpers;
import jp.co.ixvomex.util.OSServiceHelpers;

/**
 * The game's activity: the root layout over which web views and ads go, the game services client,
 * and the picture the image picker brings back.
 */
public class MyCocos2dActivity extends Activity {
	/**
	 * Request code that onActivityResult matches; AppTest checks that the picker starts with it.
	 */
	public static final int PICK_IMAGE_REQUEST = 1;

	public GoogleApiClient mGoogleApiClient;
	/**
	 * Set by backupToCloud and restoreFromCloud just before their callbacks run, and left as they
	 * are until the next call.
	 */
	public boolean cloudBackupSaved;
	public boolean cloudRestoreSucceeded;
	public String cloudSavedData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the ad calls below, so any helper those calls reach through
		// MyHelpers.currentActivity already sees this activity.
		MyHelpers.currentActivity = this;
		FrameLayout rootLayout = new FrameLayout(this);
		setContentView(rootLayout);
		// AdTest shows the ad layout is appended as the last, full-size, transparent child, so it
		// draws above anything the root already holds; it must exist before the banner is created.
		Ad.addAdLayout(rootLayout);
		Ad.createBannerAd();
		mGoogleApiClient = new GoogleApiClient(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE_REQUEST) {
			// Null means failure: a cancel, a missing Uri, or a failed copy, resize or save all
			// end as imagePickerCallback(false, "").
			String savedPath = null;
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				savedPath = savePickedImage(data.getData());
			}
			OSServiceHelpers.imagePickerCallback(savedPath != null, savedPath != null ? savedPath : "");
		}
	}

	/** Copies the picture to a file of the app, resizes it and saves it as PNG; null on failure. */
	private String savePickedImage(Uri uri) {
		// A fixed name, so each pick overwrites the previous copy; the resized PNG goes beside it
		// with ".png" appended.
		File picked = new File(getFilesDir(), "picked_image");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(picked)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KiB chunks until read signals the end of the stream; try-with-resources
			// closes both streams on every path.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			return null;
		}
		// Example from AppTest: a 400x300 picture with a picker size of 100x50 comes back as a
		// 100x50 image.
		Bitmap bitmap = MyHelpers.resizeImage(OSServiceHelpers.sPickerSizeWidth,
				OSServiceHelpers.sPickerSizeHeight, picked.getPath());
		String path = picked.getPath() + ".png";
		// Null when the bitmap cannot be made or the PNG cannot be written, which onActivityResult
		// reports as failure.
		return bitmap != null && MyHelpers.savePngFile(bitmap, path) ? path : null;
	}

	public boolean isGoogleConnected() {
		return mGoogleApiClient.isConnected();
	}

	public void connectGooglePlus() {
		mGoogleApiClient.connect();
		// isConnected is read right after connect returns, so afterSignIn gets whatever state the
		// client holds at that moment.
		OSServiceHelpers.afterSignIn(mGoogleApiClient.isConnected(), mGoogleApiClient.getCurrentPlayerId());
	}

	public void disconnectGooglePlus() {
		mGoogleApiClient.disconnect();
	}

	public void showAchievements() {
		if (isGoogleConnected()) {
			startActivity(mGoogleApiClient.getAchievementsIntent());
		}
	}

	public void showLeaderboard(String leaderBoardId) {
		if (isGoogleConnected()) {
			startActivity(mGoogleApiClient.getLeaderboardIntent(leaderBoardId));
		}
	}

	public void submitScore(String leaderBoardId, long score) {
		if (isGoogleConnected()) {
			mGoogleApiClient.submitScore(leaderBoardId, score);
		}
	}

	public void backupToCloud(String key, String jsonData, Runnable done) {
		// The flag records whether the write was attempted, not whether it reached the cloud; done
		// runs even when nothing was written.
		cloudBackupSaved = isGoogleConnected();
		if (cloudBackupSaved) {
			mGoogleApiClient.writeSavedGame(key, jsonData);
		}
		done.run();
	}

	public void restoreFromCloud(Runnable done) {
		// When not connected the saved data is null and the success flag false; AppTest expects
		// afterRestore(false, null) before sign-in.
		cloudSavedData = isGoogleConnected() ? mGoogleApiClient.readSavedGame() : null;
		cloudRestoreSucceeded = cloudSavedData != null;
		done.run();
	}
}
