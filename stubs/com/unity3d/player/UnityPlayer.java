// Stand-in for the Unity engine's player, which is not available here: a plain view that makes
// its activity the current one, and writes each message for a Unity object to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String object, String method, String message) {
		// Logs instead of messaging Unity.
		Log.d("Unity", object + "." + method + ": " + message);
	}
}
