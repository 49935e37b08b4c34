/*
 * Covers both notification helpers: the common manager, which schedules alarms by code and posts
 * through AlarmRecever, and the localpush one, which names the activity a notification opens. Each
 * alarm is fired by hand, and the notification is read under id 1234, which both paths are
 * expected to post under.
 */
package com.talsaria.buggle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talsaria.common.AlarmRecever;
import com.talsaria.common.TalsaRiaLocalNotificationManager;
import com.talsaria.localpush.LocalNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

	private final UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Sends the next scheduled alarm's PendingIntent, then idles the main looper so the broadcast
	 * receiver runs before the notification is read.
	 */
	private Notification fireAlarm() throws Exception {
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return posted();
	}

	private Notification posted() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
	}

	@Test
	public void commonAlarmPostsAppNotificationAndEachCodeHoldsOneAlarm() throws Exception {
		TalsaRiaLocalNotificationManager.ShowLocalNotification(activity, 3, 60, "old");
		// Scheduling code 3 twice replaces the first alarm, and the later message is the one
		// posted.
		TalsaRiaLocalNotificationManager.ShowLocalNotification(activity, 3, 60, "Come play");
		assertEquals(1, alarms.getScheduledAlarms().size());
		Notification notification = fireAlarm();
		// The common path takes no title argument, yet the notification is titled Buggle.
		assertEquals("Buggle", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come play", notification.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notification.contentIntent);
		TalsaRiaLocalNotificationManager.DeleteNotificationBar(activity);
		assertNull(posted());
	}

	@Test
	public void commonCancelDropsAlarmAndIntentWithoutExtrasPostsNothing() {
		TalsaRiaLocalNotificationManager.ShowLocalNotification(activity, 3, 60, "Come play");
		TalsaRiaLocalNotificationManager.CancelLocalNotification(activity, 3);
		assertEquals(0, alarms.getScheduledAlarms().size());
		// A broadcast to the receiver that carries no extras must post nothing.
		activity.sendBroadcast(new Intent(activity, AlarmRecever.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(posted());
	}

	@Test
	public void localpushAlarmPostsNotificationThatOpensNamedActivity() throws Exception {
		LocalNotification.SetLocalNoti(UnityPlayerNativeActivity.class.getName(), 5, "tick", "Title", "Text", 30);
		Notification notification = fireAlarm();
		assertEquals("tick", notification.tickerText.toString());
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
		// Unlike the common path, localpush sets its own ticker and title and also a large icon.
		assertNotNull(notification.getLargeIcon());
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		LocalNotification.DeleteNotiBar();
		assertNull(posted());
	}

	@Test
	public void localpushCancelDropsAlarmAndUnknownClassStillPosts() throws Exception {
		LocalNotification.SetLocalNoti("com.talsaria.Missing", 5, "tick", "Title", "Text", 30);
		// Cancelling code 5 leaves no alarm, so the next alarm fired is the one for code 6.
		LocalNotification.CancelLocalNoti(5);
		assertEquals(0, alarms.getScheduledAlarms().size());
		LocalNotification.SetLocalNoti("com.talsaria.Missing", 6, "tick", "Title", "Text", 30);
		// An unknown activity class still posts, but its content intent then targets no component.
		assertNull(shadowOf(fireAlarm().contentIntent).getSavedIntent().getComponent());
	}
}
