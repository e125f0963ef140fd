/*
 * Holds the fields of one Google Play order, prints them for logging and orders instances by
 * purchase time. appId and veriCode appear only in toString; neither constructor sets them, so
 * they stay null and zero.
 */
package com.fendedex.model;

class GoogleOrderInfo implements Comparable{
	private int responseCode;
	private String productId;
	private String packageName;
	private String orderId;
	private long purchaseTime;
	private String developerPayload;

	private String appId;
	private int veriCode;
	
	
	public GoogleOrderInfo(){
	}
	
	public GoogleOrderInfo(int responseCode, String productId ,String packageName,String orderId,long purchaseTime,String developerPayload ){
		this.responseCode = responseCode;
		this.productId = productId;
		this.packageName = packageName;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
	
	public String getProductId() {
		return productId;
	}
	public long getPurchaseTime() {
		return purchaseTime;
	}
	public String getDeveloperPayload() {
		return developerPayload;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("responseCode:").append(responseCode);
		b.append(",productId:").append(productId);
		b.append(",packageName:").append(packageName);
		b.append(",orderId:").append(orderId);
		b.append(",purchaseTime:").append(purchaseTime);
		b.append(",developerPayload:").append(developerPayload);
		b.append(",appId:").append(appId);
		b.append(",veriCode:").append(veriCode);
		return "GoogleOrderInfo ["+b.toString()+"]";
	}

	// newest purchase first
	@Override
	public int compareTo(Object o) {
		// The arguments are swapped so that later purchases sort first: times 200 and 100 sort as
		// 200 then 100. Passing anything other than a GoogleOrderInfo throws ClassCastException.
		return Long.compare(((GoogleOrderInfo)o).getPurchaseTime(), this.getPurchaseTime());
	}
}
