package com.fendedex.model;

/** The game's purchase callback: the payload comes back with the result. */
public abstract class ChargeCallback implements PurchaseCallback {
	@Override
	public void onPurchaseResult(boolean success, String productId, String contentId, String desc) {
		callback(success, desc, contentId);
	}

	public abstract void callback(boolean result, String describe, String payload);
}
