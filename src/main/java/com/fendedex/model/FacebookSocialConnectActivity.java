/*
 * Runs a Facebook login as soon as the activity is created, then loads the user's friends and
 * profile and asks the account API to bind the Facebook user id and name to the local account. The
 * bind request runs on the AppUtils executor, and its outcome goes back to the main thread through
 * a Handler, which shows a toast and finishes the activity. If the server answers code 1000 with a
 * false status on the first attempt, a dialog asks the user to confirm. Confirming resubmits with
 * isRetry true, and a second false status ends in failure. Login errors and cancels also end the
 * activity.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookSocialConnectActivity extends Activity {
	private static final Logger logger = LoggerFactory
			.getLogger(FacebookSocialConnectActivity.class);
	/**
	 * Built in onCreate, so it exists before onActivityResult can deliver the login result to it.
	 */
	private FacebookCalls facebookCalls;
	/**
	 * Created in onCreate on the main thread, so runnables posted from executor threads run on the
	 * UI thread, where toasts and dialogs must be shown.
	 */
	private Handler handler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login screen's result to FacebookCalls, which is what fires the LoginCallback
		// set up in onCreate.
		facebookCalls.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initContext(this);
		AppUtils.initLang(this);
		AppUtils.onCreate(this);
		handler = new Handler();

		facebookCalls = new FacebookCalls(this.getApplicationContext());
		// Logging out first means the login below runs with no earlier session still active.
		facebookCalls.logOut();
		facebookCalls.login(this, Arrays.asList("email", "public_profile",
				"user_friends"), new FacebookCalls.LoginCallback() {

			@Override
			public void onSuccess(Object result) {
				handleLoginResult((LoginResult) result);
			}

			public void handleLoginResult(LoginResult result) {
				logger.info("facebook do result {}", result);
				// Friend loading is started but not waited on; the profile load and the bind go
				// ahead right away.
				facebookCalls.loadFriend(AppUtils.getFriendsCallback());
				loadProfileAndConnect(false);
			}

			@Override
			public void onError(FacebookException exception) {
				logger.warn("Exception", exception);
				Toast.makeText(getActivity(), R.string.network_fail,
						Toast.LENGTH_LONG).show();
				if (getCallback() != null) {
					getCallback().callback(false);
				}
				finish();
			}

			@Override
			public void onCancel() {
				logger.info("user cannel");
				Toast.makeText(getActivity(), android.R.string.cancel,
						Toast.LENGTH_LONG).show();
				if (getCallback() != null) {
					getCallback().callback(false);
				}
				finish();
			}
		});
	}

	private void submitSocialConnect(final boolean isRetry,
			final JSONObject profile) {
		AppUtils.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {

					logger.info("facebook object:{}", profile);
					// Runs synchronously on the worker thread; a missing "name" in the profile or
					// a null current token throws here and lands in the catch below.
					final JsonObject object = AccountApi.bindThirdParty(
							AppUtils.getUnid(), ThirdPartyType.FACEBOOK.getValue(),
							AccessToken.getCurrentAccessToken().getUserId(),
							profile.getString("name"), isRetry);
					// Only a non-null reply with code 1000 reaches data.status; any other code, or
					// a null reply, takes the error branch further down.
					if (object != null && object.has("code")
							&& object.get("code").getAsInt() == 1000) {
						if (object.getAsJsonObject("data")
								.getAsJsonPrimitive("status").getAsBoolean()) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(),
											R.string.CODE_SUCCESS,
											Toast.LENGTH_LONG).show();
									if (getCallback() != null) {
										getCallback().callback(true);
									}
									finish();
								}
							});
						} else {
							// On a retry a false status is final, so the confirmation dialog can
							// appear at most once per login.
							if (isRetry) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getActivity(),
												R.string.network_fail,
												Toast.LENGTH_LONG).show();
										if (getCallback() != null) {
											getCallback().callback(false);
										}
										finish();
									}
								});
							} else {
								// Ask the user to confirm before binding again
								handler.post(new Runnable() {
									@Override
									public void run() {
										final MessageDialog messageDialog = new MessageDialog(
												getActivity());
										messageDialog
												.setTitle(R.string.login_alt_title);
										messageDialog
												.setMessage(R.string.connect_social_account);

										messageDialog.setNegativeButton(
												android.R.string.cancel,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														if (getCallback() != null) {
															getCallback()
																	.callback(false);
														}
														finish();
													}
												});
										messageDialog.setPositiveButton(
												R.string.enter_label,
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														// Resubmits the same profile with isRetry true
														// instead of reloading it from Facebook.
														AppUtils.getExecutor()
																.execute(
																		new Runnable() {

																			@Override
																			public void run() {
																				submitSocialConnect(
																						true,
																						profile);
																			}
																		});
													}
												});
										messageDialog.show();
									}
								});
							}
						}
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Shows the localized text for codeValue followed by the numeric
								// code; for example, code 2001 shows the found string followed by
								// "(2001)".
								if (object != null && object.has("codeValue")) {
									Toast.makeText(
											getActivity(),
											AppUtils.findString(object.get(
													"codeValue").getAsString())
													+ "("
													+ object.get("code")
															.getAsInt() + ")",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getActivity(),
											R.string.unknown_fail,
											Toast.LENGTH_LONG).show();
								}
								if (getCallback() != null) {
									getCallback().callback(false);
								}
								finish();
							}
						});
					}
				} catch (Exception e) {
					if (getCallback() != null) {
						getCallback().callback(false);
					}
					finish();
					logger.warn("Exception", e);
				}
			}
		});
	}

	private ArgCallback<Boolean> getCallback() {
		return null;
	}

	private void loadProfileAndConnect(final boolean isRetry) {

		logger.info("facebook do connectionSocial:{}", isRetry);
		// The profile request completes asynchronously, and its callback passes the profile JSON
		// straight to the bind step.
		facebookCalls.loadMe(new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject me, GraphResponse response) {
				logger.info("facebook load me:{}", me);
				submitSocialConnect(isRetry, me);
			}
		});
	}

	/**
	 * Each lifecycle hook calls super first and then reports the same event to AppUtils.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onResume(this);
	}

	/**
	 * Lets the anonymous listeners and runnables refer to this activity as their Context.
	 */
	private Activity getActivity() {
		return this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.onDestroy(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppUtils.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppUtils.onStop(this);
	}
}
