// Stand-in for Google Play services' API client (sign-in services are not rebuilt here): the
// player is the device's first Google account; without one, connecting fails with the
// add-account screen as its resolution.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListener = listener;
			return this;
		}

		/** Every API and scope is served by this stand-in. */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private Account mAccount;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	private Account[] googleAccounts() {
		return AccountManager.get(mContext).getAccountsByType("com.google");
	}

	/**
	 * Reports its result before returning, unlike Play services, whose connect() returns at once
	 * and calls back later.
	 */
	public void connect() {
		Account[] accounts = googleAccounts();
		if (accounts.length > 0) {
			mAccount = accounts[0];
			mCallbacks.onConnected(null);
		} else {
			mAccount = null;
			mFailedListener.onConnectionFailed(new ConnectionResult(
					ConnectionResult.SIGN_IN_REQUIRED, new Intent(Settings.ACTION_ADD_ACCOUNT)));
		}
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public void disconnect() {
		mAccount = null;
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	/** Connecting finishes within connect(), so it is never under way. */
	public boolean isConnecting() {
		return false;
	}

	/**
	 * The signed-in player's account name; throws IllegalStateException when the client is not
	 * connected or the account is gone from the device.
	 */
	public String getPlayerAccountName() {
		if (mAccount == null || !Arrays.asList(googleAccounts()).contains(mAccount)) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
		return mAccount.name;
	}
}
