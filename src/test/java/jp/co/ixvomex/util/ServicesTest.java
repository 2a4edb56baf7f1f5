/*
 * Tests analytics and the GA hits through their logs, and the backup agent's registered preference
 * files and its data-changed notice. It covers local notifications scheduled, posted and cancelled
 * via the AlarmManager shadow, opening URLs, and the ranking screen intents and image upload.
 * Private fields are read with ReflectionHelpers, and BackupManager's static service is replaced
 * by a recording proxy.
 */
package jp.co.ixvomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.ixvomex.activities.MyCocos2dActivity;
import jp.co.ixvomex.ranking.LeaderBoardActivity;
import jp.co.ixvomex.solitaire.manager.MyBackupAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

/** Analytics, backup, notifications, URLs and the ranking. */
public class ServicesTest extends GameTestBase {
	@Test
	public void analyticsEventsCarryTheirValues() {
		AnalyzeServiceHelpers.activeEventIf0();
		AnalyzeServiceHelpers.addEventPlayGame(1, 2, 3);
		AnalyzeServiceHelpers.addEventViewChange("Lobby");
		AnalyzeServiceHelpers.addEventButton("Lobby", "Deal");
		AnalyzeServiceHelpers.addEventAppForeground();
		AnalyzeServiceHelpers.save();
		// Events are logged in call order, and save logs last.
		assertEquals("[activeEventIf0, addEventPlayGame 1 2 3, addEventViewChange Lobby, addEventButton Lobby Deal, "
				+ "addEventAppForeground, save: events saved]", log("AAnalyze").toString());

		MyHelpers.sendGAScreenName("Lobby");
		MyHelpers.sendGAEventName("game", "deal", "double");
		List<String> hits = log("GA");
		// The event hit's fields can come in any order, so each is checked with contains.
		assertTrue(hits.get(0).matches("screen=Lobby \\{type=screenview}"));
		assertTrue(hits.get(1).contains("category=game") && hits.get(1).contains("action=deal")
				&& hits.get(1).contains("label=double") && hits.get(1).contains("type=event"));
	}

	@Test
	public void preferencesAreBackedUpUnderOneKey() {
		MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
		Map<String, Object> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
		// The dispatcher has exactly one helper, keyed "appPref", and it covers the three
		// preference files below.
		assertEquals("[appPref]", helpers.keySet().toString());
		String[] files = ReflectionHelpers.getField(helpers.get("appPref"), "mPrefGroups");
		assertEquals("[pref, com.example.videopoker_preferences, Cocos2dxPrefsFile]", Arrays.toString(files));

		final List<String> announced = new ArrayList<String>();
		// The proxy records each call's method name and first argument.
		ReflectionHelpers.setStaticField(BackupManager.class, "sService", Proxy.newProxyInstance(
				IBackupManager.class.getClassLoader(), new Class<?>[] {IBackupManager.class}, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						announced.add(method.getName() + " " + args[0]);
						return null;
					}
				}));
		MyBackupAgent.notifyDataChanged();
		// With no current activity the second notice sends nothing, so only one call is recorded.
		MyHelpers.currentActivity = null;
		MyBackupAgent.notifyDataChanged();
		// Reset before the assertion, so a failing check does not leave the proxy in place for
		// other tests.
		ReflectionHelpers.setStaticField(BackupManager.class, "sService", null);
		assertEquals("[dataChanged com.example.videopoker]", announced.toString());
	}

	@Test
	public void notificationIsScheduledPostedAndCancelled() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		// 2.9 seconds becomes about 2000 ms: the trigger time lies between before + 2000 and now +
		// 2000, so the fraction is dropped; the id 7 is also the alarm's request code.
		OSServiceHelpers.sendLocalNotification(2.9f, 7, "Your chips are back");
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(7, shadowOf(alarm.operation).getRequestCode());
		assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= System.currentTimeMillis() + 2000);

		// Firing the pending intent and idling posts notification 7 with the app title, the text
		// and the icon; tapping it opens MyCocos2dActivity.
		alarm.operation.send();
		idle();
		Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Video Poker", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your chips are back", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, posted.icon);
		assertEquals(MyCocos2dActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		for (int id = 4; id <= 8; id++) {
			OSServiceHelpers.sendLocalNotification(60, id, "later");
		}
		// Cancels ids 5 to 7 inclusive, so of 4 to 8 only 4 and 8 stay scheduled, whose request
		// codes sum to 12.
		OSServiceHelpers.cancelAllLocalNotification(5, 7);
		List<ScheduledAlarm> left = alarms.getScheduledAlarms();
		assertEquals(2, left.size());
		assertEquals(4 + 8, shadowOf(left.get(0).operation).getRequestCode() + shadowOf(left.get(1).operation).getRequestCode());
	}

	@Test
	public void urlsOpenOrReportFailure() {
		assertTrue(OSServiceHelpers.openURL("http://poker.example/"));
		assertEquals(Uri.parse("http://poker.example/"), shadowOf(activity).getNextStartedActivity().getData());
		// A null URL gives false; once activities must resolve, an unknown scheme also gives
		// false.
		assertFalse(OSServiceHelpers.openURL(null));
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(OSServiceHelpers.openURL("poker://nowhere"));
	}

	@Test
	public void rankingScreenAndImageUpload() throws Exception {
		// The score goes in as a string extra; an empty key adds no "key" extra at all.
		OSServiceHelpers.startLeaderBoardActivityAndRegisterScore("weekly", "1500");
		Intent ranking = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderBoardActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals("weekly", ranking.getStringExtra("leaderBoardId"));
		assertEquals("1500", ranking.getStringExtra("score"));
		OSServiceHelpers.startLeaderBoardActivityKey("weekly", "k1");
		assertEquals("k1", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
		OSServiceHelpers.startLeaderBoardActivity("weekly", "");
		assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("key"));

		File image = new File(activity.getFilesDir(), "rank.png");
		// 123 zero bytes; the upload reports the user id and the byte count, and a missing file
		// gives stringCallback(false, "cannot read ...").
		java.nio.file.Files.write(image.toPath(), new byte[123]);
		OSServiceHelpers.uploadRankingImageFile("u1", image.getPath());
		assertTrue(engine().contains("stringCallback(true, POST https://wapi.example/rest/wapi/ranking/@regist_image/ user_id=u1 image_file=123 bytes)"));
		OSServiceHelpers.uploadRankingImageFile("u1", image.getPath() + ".gone");
		assertTrue(engine().contains("stringCallback(false, cannot read "));
	}
}
