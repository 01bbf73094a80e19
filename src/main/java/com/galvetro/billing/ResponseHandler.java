/*
 * Routes billing answers from BillingService to a single static observer. Each answer is wrapped
 * in a Runnable and queued on the observer's Handler, so the callback runs on that Handler's
 * thread after the billing call has returned. register replaces the shared field. Answers that
 * arrive while no observer is registered are dropped.
 */
package com.galvetro.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.galvetro.ConfigActivity;

/**
 * Hands the store's answers to the registered observer, on that observer's Handler. A purchase
 * unlocks the app before the observer hears of it.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static void purchaseResponse(Context context, final Consts.PurchaseState purchaseState,
			final String itemId, final long purchaseTime, final String developerPayload) {
		// The unlock flag is committed here, before anything is posted. It is stored by the time
		// onPurchaseStateChange runs, and it is stored even when no observer is registered to hear
		// it.
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean(ConfigActivity.PREFERENCE_KEY_UNLOCKED, true).commit();
		}
		post(new Runnable() {
			public void run() {
				sPurchaseObserver.onPurchaseStateChange(purchaseState, itemId, 1, purchaseTime, developerPayload);
			}
		});
	}

	public static void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		post(new Runnable() {
			public void run() {
				sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	public static void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		post(new Runnable() {
			public void run() {
				sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}

	/**
	 * This is synchronized with register, so the null check and the post use the same observer.
	 */
	private static synchronized void post(Runnable answer) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.mHandler.post(answer);
		}
	}
}
