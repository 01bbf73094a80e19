/*
 * Base for a screen that listens to billing. Subclasses supply the four callbacks. The Handler
 * given at construction decides which thread runs the Runnables that ResponseHandler posts for
 * them.
 */
package com.galvetro.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Hears the store's answers; ResponseHandler hands each one on through this observer's Handler.
 */
public abstract class PurchaseObserver {

	/**
	 * ResponseHandler.post reads this field, so it must be non-null before the observer is
	 * registered.
	 */
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
