/*
 * Static bridge between the native cocos2d engine and Android. The engine calls these methods for
 * web views, leaderboards, achievements, URLs, an image picker, local notifications, cloud backup
 * and preference export, and results go back through the native methods declared here. Most work
 * is posted to the UI thread of MyHelpers.currentActivity, and the game-services calls act only
 * when that activity is a MyCocos2dActivity. Views are tracked by 1-based integer handles into
 * sViewList: createWebView reserves a handle and passes it to its UI task, the other tasks look
 * the view up by handle, and RemoveFromSuperviewTask frees it.
 */
package jp.co.ixvomex.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.ixvomex.activities.MyCocos2dActivity;
import jp.co.ixvomex.awapi.AWapiRequestDownloader;
import jp.co.ixvomex.ranking.LeaderBoardActivity;

import com.google.android.gms.games.Games;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ネイティブ側から呼ばれるOS機能のヘルパー
 *
 */
public abstract class OSServiceHelpers {
	static {
		// Runs when the class is first initialised, so the native library is loaded before any
		// native method here is called.
		System.loadLibrary("cocos2dcpp");
	}
	static String mUserAgent;
	/** javaStringをviewに使う際の参照渡しview保持リスト */
	private static ArrayList<Object> sViewList = new ArrayList<Object>();

	/**
	 * Cleared by every createWebView and replaced by setWebViewLoadEnd, so there is at most one
	 * load-end listener, for whichever handle set it last.
	 */
	protected static WebViewLoadEndCallback sWebViewLoadEndCallback;

	/** リーダーボード画面呼び出し */
	public static void startLeaderBoardActivity(String leaderBoardId, String key)
	{
		startLeaderBoardActivityKey(leaderBoardId, key);
	}

	/**
	 * リーダーボード画面呼び出し、スコア手動送信
	 *
	 * @param score
	 */
	public static void startLeaderBoardActivityAndRegisterScore(String leaderBoardId,
			String score) {

		// The score extra is added only when non-null, while the key variant below also drops an
		// empty key.
		Activity activity = MyHelpers.currentActivity;
		Intent intent = new Intent(activity, LeaderBoardActivity.class);
		intent.putExtra("leaderBoardId", leaderBoardId);
		if (score != null) {
			intent.putExtra("score", score);
		}
		activity.startActivity(intent);
	}

	public static void startLeaderBoardActivityKey(String leaderBoardId,
			String key) {

		Activity activity = MyHelpers.currentActivity;
		Intent intent = new Intent(activity, LeaderBoardActivity.class);
		intent.putExtra("leaderBoardId", leaderBoardId);
		// A null or empty key is left out entirely, so LeaderBoardActivity sees no key extra.
		if (key != null && key.length() > 0) {
			intent.putExtra("key", key);
		}
		activity.startActivity(intent);
	}

	/**
	 * WEB表示。http(s)://の場合はwebパス
	 *
	 * @return ハンドル
	 */
	public static int createWebView(String path, int posX, int posY, int width,
			int height) {
		return createWebView(path, posX, posY, width, height, false, false);
	}
	public static void setWebViewUserAgent(String  userAgent){
		mUserAgent = userAgent;
	}
	/**
	 * WEB表示。http(s)://の場合はwebパス
	 *
	 * @return ハンドル
	 */
	public static int createWebView(String path, int posX, int posY, int width,
			int height, boolean transparent, boolean scroll) {
		final Activity parent = MyHelpers.currentActivity;
		final int viewHandle = reserveHandle();
		String loadurl = path;
		if (loadurl.startsWith("assets/")) {
			loadurl = "file:///android_asset" + loadurl.substring(6);
		}
		// Cleared here, so setWebViewLoadEnd must be called after createWebView for this view to
		// report its load end.
		sWebViewLoadEndCallback = null;
		// The view is built later on the UI thread while the handle is returned at once; until
		// then the slot holds Boolean true, which the tasks' instanceof View checks skip.
		parent.runOnUiThread(new javaWebViewTask(parent, scroll,
				transparent, viewHandle, width, height, posX,
				posY, loadurl));
		return viewHandle;
	}

	public static void setWebViewLoadEnd(int viewHandle) {
		sWebViewLoadEndCallback = new WebViewLoadEndNotifier(viewHandle);
	}

	/**
	 * Reuses the first slot marked false, otherwise appends one, and marks it true until a view
	 * replaces it. Index i maps to handle i+1, so 0 is never handed out. Example: slots [View,
	 * false, View] give slot 1 and handle 2, and slots [View] append and give handle 2.
	 */
	protected static int reserveHandle() {
		int i = 0;
		boolean reserved = false;
		for (Object data: sViewList) {
			if (data instanceof Boolean) {
				if (((Boolean) data) == false) {
					sViewList.set(i, true);
					reserved = true;
					break;
				}
			}
			i++;
		}
		if (!reserved) {
			i = sViewList.size();
			sViewList.add(true);
		}
		return i+1;
	}
	/**
	 * Converts the 1-based handle to an index; handle 0, negative or past the end gives null.
	 */
	public static Object getHandleObject(int handle) {
		handle--;
		if (handle >= 0 && sViewList.size() > handle) {
			return sViewList.get(handle);
		}
		return null;
	}
	/**
	 * Handles out of range are ignored without error.
	 */
	public static void replaceHandleObject(int handle, Object o) {
		handle--;
		if (handle >= 0 && sViewList.size() > handle) {
			sViewList.set(handle, o);
		}
	}
	/**
	 * Dropping only the last slot keeps the indexes, and so the handles, of all other slots
	 * stable. Example: with 3 slots, handle 3 shrinks the list to 2, while handle 2 marks slot 1
	 * false for reuse.
	 */
	public static void removeHandle(int handle) {
		if (handle-1 == sViewList.size()-1) {
			sViewList.remove(sViewList.size()-1);
		} else {
			sViewList.set(handle-1, false);
		}
	}

	public static void move(int viewHandle, int posX, int posY, int width, int height) {
		// Posted to the UI thread because views may only be changed there; MoveTask sets position
		// only.
		MyHelpers.currentActivity.runOnUiThread(new MoveTask(viewHandle, posX, posY));
	}


	/**
	 * Hiding uses INVISIBLE, not GONE, so the view keeps its place in the layout.
	 */
	public static void show(int viewHandle, boolean toShow) {
		MyHelpers.currentActivity.runOnUiThread(new ShowTask(viewHandle, toShow));
	}

	public static void removeFromSuperview(int viewHandle) {
		MyHelpers.currentActivity
				.runOnUiThread(new RemoveFromSuperviewTask(viewHandle));
	}

	/**
	 * 言語チェック
	 *
	 * @return
	 */
	public static boolean isLocaleJa() {
		// Compares string forms, so only exactly "ja_JP" matches; plain Japanese without a
		// country, or ja_JP with a variant, gives false.
		return Locale.JAPAN.toString().equals(Locale.getDefault().toString());
	}


	public static native void setUrlPlayStart(boolean start);

	/**
	 * URLを開く
	 *
	 * @param url
	 */
	public static boolean openURL(String url){
		boolean ret = false;
		Intent intent;
		// Any exception, such as no app able to open the URL or no current activity, is swallowed
		// and reported as false.
		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    MyHelpers.currentActivity.startActivity(intent);
		    ret = true;
		} catch (Exception e) {
		}
	    return ret;
	}

	public static void showGoogleLeaderBoard(String leaderBoardId) {
		Activity currentActivity = MyHelpers.currentActivity;
		// Only a MyCocos2dActivity has the game-services methods; with any other activity or none
		// this does nothing.
		if (currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new ShowLeaderBoardTask(activity, leaderBoardId));
		}
	}
	public static void showGoogleAchivement() {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showAchievements();
				}
			});
		}
	}

	public static void postToGoogleLeaderBoard(String leaderBoardId, long score) {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// スコアを送信
					activity.submitScore(leaderBoardId, score);
				}
			});
		}
	}

	static void onStartedApp() {
		Log.i("google+", "onStartedApp");
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new ConnectGoogleTask(activity));
		}
	}

	public static void unlockAchievementItem(String achievementId) {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity)currentActivity;
			// Connection is checked on the calling thread before posting; when not connected the
			// unlock is dropped, not queued.
			if (activity.isGoogleConnected()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("google+", "createGameHelper");
						Games.Achievements.unlock(activity.mGoogleApiClient, achievementId);
					}
				});
			}
		}
	}

	/**
	 * The int cast truncates fractions, e.g. 90.7 fires after 90 seconds. Setting an alarm with
	 * the same id's PendingIntent replaces the earlier alarm, and FLAG_UPDATE_CURRENT replaces its
	 * message.
	 */
	public static void sendLocalNotification(float intervalSecond, int notification_id, String message) {
		if (MyHelpers.currentActivity != null) {
			PendingIntent pendingIntent = getPendingIntent(message, notification_id);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, (int) intervalSecond);

			AlarmManager alarmManager = (AlarmManager) MyHelpers.currentActivity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
    }

    public static void cancelAllLocalNotification(int startId, int endId) {
        if (MyHelpers.currentActivity != null) {
            AlarmManager alarmManager = (AlarmManager) MyHelpers.currentActivity.getSystemService(Context.ALARM_SERVICE);
            // Covers startId through endId inclusive; nothing runs when startId is greater than
            // endId. A null message still finds the alarm because PendingIntent matching ignores
            // extras.
            for (int notificationId = startId; notificationId <= endId; notificationId++) {
                PendingIntent pendingIntent = getPendingIntent(null, notificationId);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                }
            }
        }
    }

    // for only android
    private static PendingIntent getPendingIntent(String message, int notification_id) {
        // Needs a current activity. The notification id is the request code, so each id has its
        // own PendingIntent, and FLAG_UPDATE_CURRENT rewrites the extras of an existing one.
        Intent intent = new Intent(MyHelpers.currentActivity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", notification_id);
		intent.putExtra("message", message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MyHelpers.currentActivity, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	public static void log(String message) {
		Log.i("OSServiceHelpers", message);
	}
	public static int getAndroidOSVersion(){
		return Build.VERSION.SDK_INT;
	}


	/**
	* 設定を取得する
	* <p>
	* @return config
	*/
	private static HashMap<String, String> getConfig() {
	   // Builds a new map on each call with the base URL and basic-auth entries handed to
	   // AWapiRequestDownloader.
	   HashMap<String, String> config = new HashMap<String, String>();
	   config.put("BASE_URL", "https://wapi.example/rest/wapi/");
	   config.put("BASIC_AUTH_USER",   "YOUR_BASIC_AUTH_USER");
	   config.put("BASIC_AUTH_PASSWD", "YOUR_BASIC_AUTH_PASSWD");
	   return config;
	}
	private static final String WAPI_REG_IMAGE_URL = "ranking/@regist_image/";

	/**
	 * 画像をアップロードする
	 */
	public static void uploadRankingImageFile(String user_id, String filePath) {
	   AWapiRequestDownloader wapi = new AWapiRequestDownloader(getConfig());
	   HashMap<String, String> params = new HashMap<String, String>();
	   params.put("user_id", user_id);
	   params.put("image_file", "file://" + filePath);
	   wapi.requestUpload(WAPI_REG_IMAGE_URL, params, "", new UploadImageCallback());
	}

	public static native boolean sendActiveController();
	public static native void stringCallback(boolean success, String message);
	public static native void openedURL(String url);
	public static native boolean shouldOverrideUrlLoadingNative(int viewHandle, String url);
	public static native void webViewLoadEndNative(int viewHandle, boolean success);

	public static void imagePicker(int maxWidth, int maxHeight) {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity != null) {
			System.gc();
			// The size limits go into static fields, not the intent, so each imagePicker call
			// overwrites the previous limits.
			sPickerSizeWidth = maxWidth;
			sPickerSizeHeight = maxHeight;
			Intent intent = new Intent();
			intent.setType("image/*");
			// Below KitKat the generic content chooser is used, from KitKat on the document
			// picker.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			currentActivity.startActivityForResult(intent, MyCocos2dActivity.PICK_IMAGE_REQUEST);
		}
    }
	public static native void imagePickerCallback(boolean success, String filePath);
	public static int sPickerSizeWidth = 0;
	public static int sPickerSizeHeight = 0;
	public static native void showReviewCallback(boolean success);

	public static native void afterSignIn(boolean success, String playerId);
	public static native void afterBackup(boolean success);
	public static native void afterRestore(boolean success, String json);
	public static native boolean isExistScene();
	public static native void showAlertCallback(boolean yesno);

	public static void signInGoogle() {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity != null && currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.connectGooglePlus();
				}
			});
		}
	}
	public static void signOutGoogle() {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity != null && currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.disconnectGooglePlus();
				}
			});
		}
	}
	public static void backupGoogle(String key, String jsonData) {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity != null && currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			// backupToCloud runs the Runnable when done, and the result sent to the engine is
			// whatever cloudBackupSaved holds at that moment.
			activity.backupToCloud(key, jsonData, new Runnable() {
				@Override
				public void run() {
					afterBackup(activity.cloudBackupSaved);
				}
			});
		}
	}
	public static void restoreGoogle() {
		Activity currentActivity = MyHelpers.currentActivity;
		if (currentActivity != null && currentActivity instanceof MyCocos2dActivity) {
			final MyCocos2dActivity activity = (MyCocos2dActivity) currentActivity;
			// Likewise, the success flag and data are read from the activity's fields when the
			// Runnable runs.
			activity.restoreFromCloud(new Runnable() {
				@Override
				public void run() {
					afterRestore(activity.cloudRestoreSucceeded, activity.cloudSavedData);
				}
			});
		}
	}
	/**
	 * Exports the cocos2d preference entries whose key starts with any comma-separated prefix as
	 * one JSON object and hands it to the engine via stringCallback. Example: "score_,opt" keeps
	 * score_high and option but not best. An empty prefixStr splits to one empty prefix, which
	 * every key starts with, so all entries are exported.
	 */
	public static void myUserDefault2json(String prefixStr) {
		String [] prefixList = prefixStr.split(",");
		SharedPreferences pref = MyHelpers.getSharedContext().getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE);
		Map<String, ?> list = pref.getAll();
		JSONObject json = new JSONObject();
		for (Map.Entry<String, ?> entry : list.entrySet()) {
			String key = entry.getKey();
			boolean isHit = false;
			for (String ptn : prefixList) {
				if (key.startsWith(ptn)) {
					isHit = true;
					break;
				}
			}
			// putOpt skips null values, and a JSONException, as for a NaN or infinite number,
			// drops only that key.
			try {
				if (isHit) {
					json.putOpt(key, entry.getValue());
				}
			} catch (JSONException e) {
			}
		}
		String ret = json.toString();
		Log.i("Google+myUserDefault2json", "json=" + ret);
		stringCallback(true, ret);
	}
	public static boolean isExistKeyMyUserDefault(String key) {
		// Reads the same preference file that myUserDefault2json exports.
		SharedPreferences pref = MyHelpers.getSharedContext().getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE);
		return pref.contains(key);
	}
	public static void getSimCountry() {
		String cc = MyHelpers.getSimCountry();
		// Always reported as success, whatever MyHelpers.getSimCountry returns.
		stringCallback(true, cc);
	}

	/**
	 * Told when a web view's page has finished loading, or failed to.
	 */
	interface WebViewLoadEndCallback {
		void onLoadEnd(boolean success);
	}

	/**
	 * Tells the engine that the page of the handle's web view has loaded.
	 */
	private static class WebViewLoadEndNotifier implements WebViewLoadEndCallback {
		private final int viewHandle;

		WebViewLoadEndNotifier(int viewHandle) {
			this.viewHandle = viewHandle;
		}

		@Override
		public void onLoadEnd(boolean success) {
			webViewLoadEndNative(viewHandle, success);
		}
	}

	/**
	 * Moves the handle's view to posX, posY.
	 */
	private static class MoveTask implements Runnable {
		private final int viewHandle;
		private final int posX;
		private final int posY;

		MoveTask(int viewHandle, int posX, int posY) {
			this.viewHandle = viewHandle;
			this.posX = posX;
			this.posY = posY;
		}

		@Override
		public void run() {
			// Slots holding a Boolean, whether reserved or freed, are skipped, as are out-of-range
			// handles.
			Object view = getHandleObject(viewHandle);
			if (view instanceof View) {
				((View) view).setX(posX);
				((View) view).setY(posY);
			}
		}
	}

	/**
	 * Shows or hides the handle's view.
	 */
	private static class ShowTask implements Runnable {
		private final int viewHandle;
		private final boolean toShow;

		ShowTask(int viewHandle, boolean toShow) {
			this.viewHandle = viewHandle;
			this.toShow = toShow;
		}

		@Override
		public void run() {
			Object view = getHandleObject(viewHandle);
			if (view instanceof View) {
				((View) view).setVisibility(toShow ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Takes the handle's view out of its parent, destroys it when it is a WebView and frees the
	 * handle.
	 */
	private static class RemoveFromSuperviewTask implements Runnable {
		private final int viewHandle;

		RemoveFromSuperviewTask(int viewHandle) {
			this.viewHandle = viewHandle;
		}

		@Override
		public void run() {
			Object object = getHandleObject(viewHandle);
			// Only a slot that holds a View is freed; a handle whose view is not built yet keeps
			// its reservation.
			if (object instanceof View) {
				View view = (View) object;
				ViewParent parent = view.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(view);
				}
				// Destroyed after detaching from its parent.
				if (view instanceof WebView) {
					((WebView) view).destroy();
				}
				removeHandle(viewHandle);
			}
		}
	}

	/**
	 * Shows the game services' leaderboard.
	 */
	private static class ShowLeaderBoardTask implements Runnable {
		private final MyCocos2dActivity activity;
		private final String leaderBoardId;

		ShowLeaderBoardTask(MyCocos2dActivity activity, String leaderBoardId) {
			this.activity = activity;
			this.leaderBoardId = leaderBoardId;
		}

		@Override
		public void run() {
			activity.showLeaderboard(leaderBoardId);
		}
	}

	/**
	 * Signs the player in to the game services once the app has started.
	 */
	private static class ConnectGoogleTask implements Runnable {
		private final MyCocos2dActivity activity;

		ConnectGoogleTask(MyCocos2dActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.connectGooglePlus();
		}
	}

	/**
	 * Tells the engine how the ranking image upload ended.
	 */
	private static class UploadImageCallback implements AWapiRequestDownloader.Callback {
		@Override
		public void onFinish(boolean success, String message) {
			// Same engine callback that myUserDefault2json and getSimCountry use for their
			// results.
			stringCallback(success, message);
		}
	}
}
