/*
 * Runs one scripted session from start to end and prints each result instead of asserting it: two
 * notifications fired from their alarms, a Play Games login, the leaderboard and achievement
 * screens, and a deep-link attribution. The calls follow the order the features need, such as
 * adding the account before Connect so that sign-in succeeds.
 */
package com.talsaria.buggle2;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.talsaria.common.GoogleGameServiceManager;
import com.talsaria.common.TalsaRiaLocalNotificationManager;
import com.talsaria.localpush.LocalNotification;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity scripts' part: starts the game, calls each feature's entry points as the scripts
 * do, and prints what a player would see. Run it with: mvn test -Dtest=UnityScriptsExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample {

	/**
	 * Set by playTheGame before fireAlarm reads its system services, so fireAlarm only works after
	 * that.
	 */
	private UnityPlayerNativeActivity activity;

	@Test
	public void playTheGame() throws Exception {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		System.out.println("Game started: " + activity.getClass().getSimpleName());

		// Code 7 schedules the common alarm, and fireAlarm fires it at once rather than waiting.
		TalsaRiaLocalNotificationManager.ShowLocalNotification(activity, 7, 60, "Your bugs are hungry!");
		fireAlarm("Common notification");

		LocalNotification.SetLocalNoti(UnityPlayerNativeActivity.class.getName(), 8, "Buggle",
				"A new puzzle", "Today's board is ready", 30);
		fireAlarm("Localpush notification");

		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		GoogleGameServiceManager games = activity.mGoogleGameServiceManager;
		games.Connect();
		// Logins reach Unity as log lines under the Unity tag, and only the manager's messages are
		// printed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("TalsaRiaAndroidManager")) {
				System.out.println("Unity message: " + item.msg);
			}
		}

		games.SumitScore("weekly", 1200);
		// The lower second score leaves 1200 as the best, which is what the leaderboard prints.
		games.SumitScore("weekly", 900);
		games.ShowLeaderboard("weekly");
		Intent board = shadowOf(activity).getNextStartedActivity();
		System.out.println("Leaderboard " + board.getStringExtra("leaderboardId")
				+ " shows best score " + board.getLongExtra("score", -1));

		games.AchievementsUnlock("first_word");
		games.ShowAchievements();
		System.out.println("Achievements shown: "
				+ shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("unlocked"));

		// This listener is static and stays registered after the test ends.
		AppsFlyerLib.attributionListener = new AppsFlyerLib.AttributionListener() {
			public void onAppOpenAttribution(Map<String, String> data) {
				System.out.println("Attribution reported: " + data);
			}

			public void onAttributionFailure(String error) {
				System.out.println("Attribution failure reported: " + error);
			}
		};
		Map<String, String> conversionData = new HashMap<>();
		conversionData.put("media_source", "organic");
		// The winter campaign from the link is merged with media_source organic, and the result is
		// printed both by the listener and from the stored preference.
		new AppsFlyerLib().resolveDeepLink(activity, Uri.parse("buggle://open?campaign=winter"), conversionData);
		System.out.println("Attribution stored: " + activity.getSharedPreferences("appsflyer-data",
				Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
	}

	private void fireAlarm(String notification) throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		System.out.println(notification + " scheduled in "
				+ Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s");
		alarm.operation.send();
		// Idling lets the receiver post the notification before it is read under id 1234.
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
		System.out.println(notification + " posted: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
