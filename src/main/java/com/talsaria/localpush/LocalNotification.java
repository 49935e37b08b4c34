/*
 * Schedules local notifications for Unity and displays them when its own alarm broadcast arrives.
 * SetLocalNoti packs an activity class name, ticker, title and message into the broadcast intent
 * and sets an RTC alarm for now plus time seconds, keyed by id. onReceive unpacks those extras and
 * posts a notification under the fixed id 1234 that opens the named activity. The static methods
 * take their context from UnityPlayer.currentActivity, so they need a running Unity activity.
 */
package com.talsaria.localpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.facebook.R;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver {

	/**
	 * className is a fully qualified activity name loaded later with Class.forName; reusing an id
	 * replaces the earlier alarm, because the PendingIntent is looked up by id and component only.
	 */
	public static void SetLocalNoti(String className, int id, String ticker,
			String title, String message, int time) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, time);

		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity, LocalNotification.class);
		intent.putExtra("class", className);
		intent.putExtra("ticker", ticker);
		intent.putExtra("title", title);
		intent.putExtra("message", message);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT
						| Intent.FILL_IN_DATA);
		
		// Cancelling before setting leaves exactly one pending alarm for this id, and
		// FLAG_UPDATE_CURRENT has already put the new texts into the intent.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pendingIntent);
	}

	public static void CancelLocalNoti(int id) {

		Activity activity = UnityPlayer.currentActivity;
		Intent intent = new Intent(activity, LocalNotification.class);
		// An intent with no extras still matches the scheduled one, because extras are not
		// compared when PendingIntents are matched.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT
						| Intent.FILL_IN_DATA);
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	public static void DeleteNotiBar() {
		NotificationManager mNotificationManager = (NotificationManager) UnityPlayer.currentActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification that onReceive posts, since every one uses id 1234.
		mNotificationManager.cancel(1234);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String className = intent.getStringExtra("class");
		Class<?> unityClassActivity = null;
		try {
			
			Log.d("Unity", className);
			// If the class cannot be found, unityClassActivity stays null and a notification is
			// still posted, but with an empty intent.
			unityClassActivity = Class.forName(className);
			Log.d("Unity", unityClassActivity.toString());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		String ticker = intent.getStringExtra("ticker");
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notiIntent = unityClassActivity == null ? new Intent()
				: new Intent(context, unityClassActivity);
		// Request code 0 is used for every notification, so the intents for one class share one
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notiIntent, 0);
		int id;
		
		// pick one of two large icons at random
		int ran = (int) (Math.random()*2);
		if(ran == 0) {
			id = R.drawable.abc_btn_borderless_material;
		} else {
			id = R.drawable.abc_btn_check_to_on_mtrl_000;
		}
		
		Bitmap mBitmap = BitmapFactory.decodeResource(
				context.getResources(), id);
		// The decoded bitmap is scaled to exactly 144 by 144 pixels, whatever the source size.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, 144, 144, true); // 사이즈

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setTicker(ticker).setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(R.drawable.abc_btn_check_to_on_mtrl_015)
				.setLargeIcon(mBitmap).setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setDefaults(NotificationCompat.DEFAULT_SOUND
						| NotificationCompat.DEFAULT_VIBRATE);

		// A fixed id means each new notification replaces the one shown before instead of
		// stacking.
		notificationManager.notify(1234, mBuilder.build());
	}

}
