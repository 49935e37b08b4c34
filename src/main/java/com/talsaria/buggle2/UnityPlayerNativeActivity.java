package com.talsaria.buggle2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talsaria.common.GoogleGameServiceManager;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player and hands activity results to the Play Games
 * manager that the Unity scripts use.
 */
public class UnityPlayerNativeActivity extends Activity {

	/**
	 * Static so code outside the activity can read the resource ids without holding an instance.
	 */
	public static int App_Icon_ID = R.drawable.app_icon;
	public static int App_Name_ID = R.string.app_name;

	/**
	 * Created with the activity but holds no activity until onCreate calls SetActivity; public so
	 * tests and callers share this one instance.
	 */
	public GoogleGameServiceManager mGoogleGameServiceManager = new GoogleGameServiceManager();

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mGoogleGameServiceManager.SetActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded; the tests rely on this to finish sign-in after the
		// add-account screen returns with request code 1001.
		mGoogleGameServiceManager.onActivityResult(requestCode, resultCode, data);
	}
}
