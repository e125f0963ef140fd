// Stand-in for the Google Play in-app billing helper's product details (Play billing can't be had here).
package com.fendedex.model;

class SkuDetails {
	private final String sku;
	private final String price;
	private final String description;

	SkuDetails(String sku, String price, String description) {
		this.sku = sku;
		this.price = price;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + sku + " " + price + " " + description;
	}
}
