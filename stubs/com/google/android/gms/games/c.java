package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play games services' entry point (a sign-in service, not rebuilt), under
 * the name the app calls it by. Its g is the achievements service; unlocks are logged under the
 * tag "Games".
 */
public final class c {
	public static final Achievements g = new Achievements();

	public static class Achievements {
		/** Unlocks the achievement for the signed-in player. */
		public void a(GoogleApiClient client, String achievementId) {
			Log.i("Games", "unlock " + achievementId + " for " + client.getCurrentPlayerId());
		}
	}
}
