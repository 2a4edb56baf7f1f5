package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play games services' entry point (a sign-in service, not rebuilt). Its
 * Achievements service logs each unlock under the tag "Games".
 */
public final class Games {
	public static final Achievements Achievements = new Achievements();

	public static class Achievements {
		/** Unlocks the achievement for the signed-in player. */
		public void unlock(GoogleApiClient client, String achievementId) {
			// Only logs, where the real call unlocks it; signed out, the player logs as null.
			Log.i("Games", "unlock " + achievementId + " for " + client.getCurrentPlayerId());
		}
	}
}
