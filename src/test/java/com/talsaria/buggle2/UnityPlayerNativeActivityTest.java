/*
 * Checks that launching the activity through onCreate makes it the Unity player's current activity
 * and hands it to its Play Games manager.
 */
package com.talsaria.buggle2;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	@Test
	public void launchedActivityIsCurrentAndHeldByGameServiceManager() {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, activity.mGoogleGameServiceManager.mActivity);
	}
}
