/*
 * Base of every test. Before each test it sends System.out into a buffer, resolves the launcher
 * activity from the manifest and builds it with Robolectric through its start-up lifecycle.
 * Afterwards it restores System.out and echoes the captured lines. engine() reads the buffer,
 * log() reads ShadowLog by tag and idle() runs queued main-looper tasks.
 */
package jp.co.ixvomex.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixvomex.activities.MyCocos2dActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, from the manifest's launcher, and records what the engine's
 * native stand-in is told (it prints one line a call on System.out).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Captured when the instance is made, before startGame swaps the stream.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream engineLines = new ByteArrayOutputStream();
	protected MyCocos2dActivity activity;

	@Before
	public void startGame() throws ClassNotFoundException {
		// Autoflush makes each printed line reach the buffer at once.
		System.setOut(new PrintStream(engineLines, true));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the activity through onCreate to resume; the cast fails if the launcher is
		// not MyCocos2dActivity.
		activity = (MyCocos2dActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
				.setup().get();
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
		// Echoes the whole transcript so it shows in the test output.
		console.print(engineLines);
	}

	/** The calls the engine received so far, one a line. */
	protected String engine() {
		// Holds everything printed since the test began, so tests check with contains or endsWith.
		return engineLines.toString();
	}

	/** The messages logged under tag, by the services' stand-ins. */
	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Keeps only the message; tag and level are dropped.
			messages.add(item.msg);
		}
		return messages;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
