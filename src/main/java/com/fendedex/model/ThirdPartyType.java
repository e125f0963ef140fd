package com.fendedex.model;

/**
 * Third-party account types, each holding a fixed integer from 0 to 5 that getValue returns.
 */
enum ThirdPartyType {
	PLATFORM(0), FACEBOOK(1), IOS(2), ANDROID(3), GOOGLE(4), GAMECENTER(5);

	ThirdPartyType(int value) {
		this.value = value;
	}

	private int value;

	public int getValue() {
		return this.value;
	}
}
