package com.fendedex.model;

class AdItem {

	protected String id;

	protected String appName;

	protected String iconUrl;

	protected String downloadUrl;

	protected int coinNum;

	public AdItem(String id, String appName, String iconUrl, String downloadUrl) {
		this.id = id;
		this.appName = appName;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}
}
