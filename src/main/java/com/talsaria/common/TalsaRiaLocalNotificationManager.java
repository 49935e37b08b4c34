/*
 * Schedules and cancels one-shot alarms that broadcast to AlarmRecever, which posts the
 * notification, and removes that notification, with each alarm keyed by its request code.
 */
package com.talsaria.common;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TalsaRiaLocalNotificationManager {

	public static void ShowLocalNotification(Context _context, int code,
			int time, String viewText) {
		Calendar cal = Calendar.getInstance();
		// time is in seconds from now, so 60 fires a minute later; RTC does not wake the device,
		// so a sleeping device gets the alarm when it next wakes.
		cal.add(Calendar.SECOND, time);

		Intent myIntent = new Intent(_context, AlarmRecever.class);
		myIntent.putExtra("viewText", viewText);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
				code, myIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| Intent.FILL_IN_DATA);
		AlarmManager alarmManager = (AlarmManager) _context
				.getSystemService(Context.ALARM_SERVICE);
		// PendingIntent matching ignores extras, so cancelling first replaces any earlier alarm
		// with the same code, while FLAG_UPDATE_CURRENT puts in the new viewText.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(),
				pendingIntent);

	}

	public static void DeleteNotificationBar(Context _context) {
		NotificationManager mNotificationManager = (NotificationManager) _context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1234 is the id AlarmRecever posts under, so this removes the one notification those
		// alarms show.
		mNotificationManager.cancel(1234);
	}

	public static void CancelLocalNotification(Context _context, int code) {
		Intent myIntent = new Intent(_context, AlarmRecever.class);
		// The intent is built without viewText and still matches the scheduled one, because extras
		// are not compared; only the same code finds it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
				code, myIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| Intent.FILL_IN_DATA);
		AlarmManager alarmManager = (AlarmManager) _context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

}
