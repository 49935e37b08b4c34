// Stand-in for the Play Games service (sign-in and game services are not rebuilt here): keeps
// each player's best scores and unlocked achievements in memory, and shows them as Intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {

	/**
	 * This is a String here, whereas the real Games.API is an Api object.
	 */
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static String getCurrentAccountName(GoogleApiClient client) {
		return client.getPlayerAccountName();
	}

	public static void signOut(GoogleApiClient client) {
		client.getPlayerAccountName();
		client.disconnect();
	}

	public static final class Leaderboards {
		private static final Map<String, Long> sBestScores = new HashMap<>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Keeps only each account's highest score per board in memory, whereas the real
			// service sends the score to Play Games servers.
			sBestScores.merge(client.getPlayerAccountName() + "/" + leaderboardId, score, Math::max);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Long best = sBestScores.get(client.getPlayerAccountName() + "/" + leaderboardId);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId)
					.putExtra("score", best == null ? 0 : best);
		}
	}

	public static final class Achievements {
		private static final Map<String, ArrayList<String>> sUnlocked = new HashMap<>();

		private static ArrayList<String> unlocked(GoogleApiClient client) {
			return sUnlocked.computeIfAbsent(client.getPlayerAccountName(), k -> new ArrayList<>());
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			ArrayList<String> unlocked = unlocked(client);
			if (!unlocked.contains(achievementId)) {
				unlocked.add(achievementId);
			}
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
					.putStringArrayListExtra("unlocked", unlocked(client));
		}
	}
}
