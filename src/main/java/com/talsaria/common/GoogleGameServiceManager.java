/*
 * Wraps one Google Play Games API client for the Unity side, and SetActivity must run first
 * because the client builder, the sign-in resolution screen and the leaderboard and achievement
 * screens all use mActivity. Connect builds the client if needed and connects; success reaches
 * onConnected, which sends the account name to Unity. A failure that has a resolution starts it
 * under request code 1001, and the host activity must pass its results to onActivityResult, which
 * clears mResolvingError and connects again. Disconnect signs out and drops the client, so the
 * next Connect builds a fresh one.
 */
package com.talsaria.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

public class GoogleGameServiceManager implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String DIALOG_ERROR = "dialog_error";
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final int REQUEST_LEADERBOARD = 1005;
	private static final int REQUEST_ACHIEVEMENTS = 1006;
	private static int RC_SIGN_IN = 9001;

	private GoogleApiClient mGoogleApiClient;

	public Activity mActivity;

	private boolean mResolvingConnectionFailure = false;
	private boolean mAutoStartSignInflow = true;
	private boolean mSignInClicked = false;
	/**
	 * True only while a resolution screen started by onConnectionFailed is pending;
	 * onActivityResult clears it.
	 */
	private boolean mResolvingError = false;
	

	public void SetActivity(Activity srcActivity) {
		this.mActivity = srcActivity;
	}

	public void Init() {
		Log.d("Unity", "Init()");
		// The client is built lazily and kept, so repeated Init or Connect calls reuse it until
		// Disconnect sets it to null.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Games.API)
					.addScope(Games.SCOPE_GAMES).build();
		}
	}

	/**
	 * Tests the connection by submitting a score of 0; with no client or no connection it returns
	 * false without submitting.
	 */
	public boolean CheckIsConnect(String LEADERBOARD_ID) {
		boolean ret = false;
		if (mGoogleApiClient != null)
			ret = mGoogleApiClient.isConnected();

		 if (ret) {
			 try{
		           Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, 0);		           
		      }
		        catch (Exception e){
		    	   // A throwing submission is treated as lost sign-in: the result becomes false
		    	   // and the client disconnects but stays non-null, so Connect can reuse it.
		    	   ret = false;
		    	   mGoogleApiClient.disconnect();
		      }
		}
		 
		return ret;
	}

	public void Connect() {
		Log.d("Unity", "Connect()");
		// Init runs first so that connect has a client even after Disconnect has set it to null.
		Init();
		mGoogleApiClient.connect();
	}

	public void ReConnect() {
		Log.d("Unity", "ReConnect()");
		mGoogleApiClient.reconnect();
	}

	public void Disconnect() {
		Log.d("Unity", "Disconnect()");
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected())
				Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
		mGoogleApiClient = null;
	}

	public void ShowLeaderboard(String LEADERBOARD_ID) {

        // Expects Connect to have built the client; unlike AchievementsUnlock, the leaderboard,
        // score and achievement-screen calls do not check the connection first.
        mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID), REQUEST_LEADERBOARD);
	}

	public void SumitScore(String LEADERBOARD_ID, long score) {
		   Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
	}

	public void AchievementsUnlock(String achievements_id) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
		  Games.Achievements.unlock(mGoogleApiClient, achievements_id);
		}
	}

	public void ShowAchievements() {

		  mActivity.startActivityForResult(
		        Games.Achievements.getAchievementsIntent(mGoogleApiClient),
		        REQUEST_ACHIEVEMENTS);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("Unity",
				"onConnectionFailed() / " + result.toString());

		// While a resolution is pending, later failures are ignored so that only one resolution
		// screen is started.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(
							mActivity,
							REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution intent cannot be sent, connect is retried straight away; no
					// resolution is pending then, so the flag is cleared.
					mGoogleApiClient.connect();
					mResolvingError = false;
				}
			} else {
				// Without a resolution nothing is pending, so the flag stays clear and a later
				// failure is handled.
				
			}
		}
		
	}

	@Override
	public void onConnected(Bundle arg0) {

		Log.d("Unity",
				"onConnected()");
		// Reports the signed-in account name to the Unity object "TalsaRiaAndroidManager".
		UnityPlayer.UnitySendMessage("TalsaRiaAndroidManager",
				"GooglePlay_OnLoginComplete", Games
						.getCurrentAccountName(mGoogleApiClient));
	}

	@Override
	public void onConnectionSuspended(int arg0) {

		Log.d("Unity",
				"onConnectionSuspended()");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Unity", "requestCode = " + requestCode);
		Log.d("Unity", "resultCode = " + resultCode);

		// Only the resolution request is handled; results for the leaderboard (1005) and
		// achievement (1006) screens are just logged.
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			// Cleared whatever the result, so after a cancelled screen the next failure can start
			// a resolution again.
			mResolvingError = false;
			if (resultCode == Activity.RESULT_OK) {
				// Make sure the app is not already connected or attempting to
				// connect
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		}
	}

}
