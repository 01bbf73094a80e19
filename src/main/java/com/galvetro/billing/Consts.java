/*
 * Enumerates the purchase states and store response codes passed between BillingService,
 * ResponseHandler and observers.
 */
package com.galvetro.billing;

/** What the store answers about purchases and requests. */
public class Consts {

	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ITEM_ALREADY_OWNED
	}
}
