package com.talsaria.buggle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.talsaria.common.GoogleGameServiceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameServiceManagerTest {

	private final UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
	private final GoogleGameServiceManager games = activity.mGoogleGameServiceManager;

	private void addAccount(String name) {
		shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
	}

	/**
	 * Counts the login reports for one account, so a repeated report shows as a higher count
	 * instead of hiding behind an earlier line.
	 */
	private long logins(String name) {
		return ShadowLog.getLogsForTag("Unity").stream()
				.filter(item -> item.msg.equals("TalsaRiaAndroidManager.GooglePlay_OnLoginComplete: " + name)).count();
	}

	@Test
	public void connectReportsAccountAndReconnectsAfterDisconnect() {
		addAccount("ann@example.com");
		games.Connect();
		assertEquals(1, logins("ann@example.com"));
		games.Disconnect();
		// A second Disconnect while already disconnected must not throw.
		games.Disconnect();
		assertFalse(games.CheckIsConnect("board"));
		games.Connect();
		assertEquals(2, logins("ann@example.com"));
	}

	@Test
	public void failedConnectStartsOneResolutionAndOkResultConnects() {
		// A failure without a resolution screen must start nothing, or the next started activity
		// read below would not be the add-account screen.
		games.onConnectionFailed(new ConnectionResult(7, null));
		games.Connect();
		IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, resolution.requestCode);
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		// While the first resolution is outstanding, another Connect must not start a second one.
		games.Connect();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		addAccount("bob@example.com");
		shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
		assertEquals(1, logins("bob@example.com"));
	}

	@Test
	public void checkIsConnectDisconnectsOnceAccountIsGone() {
		addAccount("cy@example.com");
		games.Connect();
		assertTrue(games.CheckIsConnect("board"));
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		assertFalse(games.CheckIsConnect("board"));
		addAccount("cy@example.com");
		// Re-adding the account does not bring the check back to true, so losing the account ended
		// the connection.
		assertFalse(games.CheckIsConnect("board"));
	}

	@Test
	public void leaderboardShowsBestScoreAndAchievementsCountOnlyWhileConnected() {
		// There is no account yet, so this connect fails and the early unlock is left out of the
		// list checked below.
		games.Connect();
		games.AchievementsUnlock("early");
		addAccount("di@example.com");
		games.Connect();
		games.SumitScore("board", 50);
		games.SumitScore("board", 30);
		games.ShowLeaderboard("board");
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1005, leaderboard.requestCode);
		assertEquals("board", leaderboard.intent.getStringExtra("leaderboardId"));
		// 50 and then 30 were submitted, and the best score, 50, is shown.
		assertEquals(50, leaderboard.intent.getLongExtra("score", 0));
		games.AchievementsUnlock("first_word");
		games.ShowAchievements();
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1006, achievements.requestCode);
		assertEquals(Arrays.asList("first_word"), achievements.intent.getStringArrayListExtra("unlocked"));
	}
}
