package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Google Play games services client (a sign-in service, not rebuilt). connect()
 * signs in a local player at once; scores and the one saved game are kept in memory, and each
 * call is logged under the tag "Games".
 */
public class GoogleApiClient {
	static final String TAG = "Games";
	private final Context context;
	private boolean connected;
	private String savedGame;

	/**
	 * The real GoogleApiClient is abstract and made through GoogleApiClient.Builder, not built
	 * directly.
	 */
	public GoogleApiClient(Context context) {
		this.context = context;
	}

	/**
	 * The real connect() returns at once and reports later through callbacks; this one is signed
	 * in before it returns.
	 */
	public void connect() {
		connected = true;
		Log.i(TAG, "signed in " + getCurrentPlayerId());
	}

	public void disconnect() {
		connected = false;
		Log.i(TAG, "signed out");
	}

	public boolean isConnected() {
		return connected;
	}

	/** The signed-in player's id, null while signed out. */
	public String getCurrentPlayerId() {
		return connected ? "local-player@" + context.getPackageName() : null;
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i(TAG, "score " + leaderboardId + " " + score);
	}

	/** The screen of one leaderboard. */
	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	/** The screen of the player's achievements. */
	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public void writeSavedGame(String name, String data) {
		savedGame = data;
		Log.i(TAG, "saved game " + name);
	}

	/** The saved game's data, null when none was written. */
	public String readSavedGame() {
		return savedGame;
	}
}
