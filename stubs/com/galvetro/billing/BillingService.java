package com.galvetro.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the store's in-app billing service, which is not rebuilt here. The store is always
 * there, and it answers unpaid: a purchase request ends as cancelled by the user, and a restore
 * finds nothing. Only a test's own call to makePaid records an item as paid; then the first request
 * for it reports it PURCHASED, later ones give a response code alone, and a restore replays it.
 * Answers go through ResponseHandler.
 */
public class BillingService {

	/** The store's own records on this device: paid item id to whether it was delivered. */
	private static final String STORE = "billing-stand-in";
	private Context mContext;

	public static void makePaid(Context context, String productId) {
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putBoolean(productId, false).commit();
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Always true, and no onBillingSupported answer follows, unlike the market billing flow, which
	 * reports support later.
	 */
	public boolean checkBillingSupported() {
		return true;
	}

	/**
	 * Answers inside the call, before it returns, whereas market billing answers arrive later as
	 * broadcasts.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId);
		SharedPreferences store = mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		if (!store.contains(productId)) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
		} else if (store.getBoolean(productId, false)) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_ITEM_ALREADY_OWNED);
		} else {
			store.edit().putBoolean(productId, true).commit();
			ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, productId,
					System.currentTimeMillis(), developerPayload);
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
		}
		return true;
	}

	public boolean restoreTransactions() {
		SharedPreferences store = mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		for (String productId : store.getAll().keySet()) {
			store.edit().putBoolean(productId, true).commit();
			ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, productId,
					System.currentTimeMillis(), null);
		}
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
	}

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}
}
