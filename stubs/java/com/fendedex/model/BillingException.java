// Stand-in for the Google Play in-app billing helper's exception (Play billing can't be had here).
package com.fendedex.model;

class BillingException extends Exception {
	private final BillingResult result;

	BillingException(BillingResult result) {
		super(result.getMessage());
		this.result = result;
	}

	public BillingResult getResult() {
		return result;
	}
}
