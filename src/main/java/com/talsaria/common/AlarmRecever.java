package com.talsaria.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.talsaria.buggle2.UnityPlayerNativeActivity;

/**
 * Receives the alarm broadcast and posts the notification whose text is in the "viewText" extra.
 */
public class AlarmRecever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure, including missing extras or resources, is only logged, so a bad alarm never
		// posts anything.
		try {
			String viewText = intent.getExtras().getString("viewText");

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(UnityPlayerNativeActivity.App_Icon_ID)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setAutoCancel(true)
					.setContentTitle(
							context.getResources().getString(
									UnityPlayerNativeActivity.App_Name_ID))
					.setContentText(viewText);

			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(context,
					UnityPlayerNativeActivity.class);

			// The stack builder object will contain an artificial back stack for
			// the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your app to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(UnityPlayerNativeActivity.class);

			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so every
			// notification opens the same activity stack.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Fixed id 1234 means each new notification replaces the previous one; the delete
			// methods cancel this same id.
			mNotificationManager.notify(1234, mBuilder.build());
		} catch (Exception e) {
			Log.d("Unity", e.toString());
		}

	}

}
