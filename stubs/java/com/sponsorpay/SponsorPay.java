// Stand-in for the SponsorPay (Fyber) SDK entry: start() keeps the credentials (a user id is made
// when none is given) and returns their security token.
package com.sponsorpay;

import android.app.Activity;

import java.util.UUID;

public class SponsorPay {

	private static SPCredentials currentCredentials;

	public static String start(String appId, String userId, String securityToken, Activity activity) {
		currentCredentials = new SPCredentials(userId == null ? UUID.randomUUID().toString() : userId, securityToken);
		return currentCredentials.securityToken;
	}

	public static SPCredentials getCurrentCredentials() {
		return currentCredentials;
	}

	public static class SPCredentials {
		private final String userId;
		private final String securityToken;

		SPCredentials(String userId, String securityToken) {
			this.userId = userId;
			this.securityToken = securityToken;
		}

		public String getUserId() {
			return userId;
		}
	}
}
