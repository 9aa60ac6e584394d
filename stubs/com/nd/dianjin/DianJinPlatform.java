// Stand-in for the ad offer wall SDK, which no registry serves: only the members this app calls.
// It keeps the coin balance in memory, starting at 0 (unpaid); only a test's own call to setBalance
// gives it coins. The offer wall is never shown and rewards nothing. Callbacks come at once.
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	private static final int SUCCESS = 0;

	private static final int NOT_ENOUGH_COINS = 1;

	private static final int NO_COINS_REWARDED = 8;

	private static float balance = 0;

	private static AppActivatedListener activatedListener = null;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void destroy() {
		activatedListener = null;
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		activatedListener = listener;
	}

	/** For tests only: the balance that the service holds for this user. */
	public static void setBalance(float coins) {
		balance = coins;
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(SUCCESS, balance);
	}

	public static void consume(Context context, Float amount, WebServiceListener<Integer> listener) {
		if (amount > balance) {
			listener.onResponse(NOT_ENOUGH_COINS, (int) balance);
			return;
		}
		balance -= amount;
		listener.onResponse(SUCCESS, (int) balance);
	}

	public static void showOfferWall(Context context, Oriention orientation) {
		if (activatedListener != null) {
			activatedListener.onAppActivatedResponse(NO_COINS_REWARDED, 0f);
		}
	}
}
