/*
 * Runs one Facebook action for the app: a share, an invite or a page like. The action is chosen by
 * start(), which keeps the caller's callbacks in static fields, saves the op code and a status of
 * 0, and launches the activity. On a fresh start (status 0), onCreate fixes the orientation and
 * logs in if needed. doOperation then sets status 2 and runs the action, whose callback reports to
 * the matching ref and finishes. When onCreate runs again with a non-zero status, a status of 2 is
 * reported to the ref as a failure.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.LikeView;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareActivity extends Activity {

	private static final Logger logger = LoggerFactory
			.getLogger(ShareActivity.class);
	/**
	 * These are static, so they survive activity recreation, and a later start() call overwrites
	 * them.
	 */
	private static ShareContentRef shareContentRef;
	private static LikePageCallback likePageCallback;
	private static AppInviteRef appInviteRef;
	private FacebookCalls facebookCalls;

	/** Shares (op 1), invites (op 2) or likes the page at likePageUrl (op 3): the one ref given is called back. */
	public static void start(Activity activity, ShareContentRef share, AppInviteRef invite, LikePageCallback like, String likePageUrl) {
		shareContentRef = share;
		appInviteRef = invite;
		likePageCallback = like;
		AppUtils.initContext(activity);
		// The op code is the first non-null argument: share gives "1", invite gives "2", and
		// otherwise "3". Example: share null with an invite given saves "2".
		AppUtils.saveValue("facebook_op", share != null ? "1" : invite != null ? "2" : "3");
		// Resetting the status to 0 sends the next onCreate down the fresh-start path.
		AppUtils.saveValue("facebook_status", "0");
		if (like != null) {
			AppUtils.saveValue("facebook_likepage_url", likePageUrl);
		}
		activity.startActivity(new Intent(activity, ShareActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.w("ShareActivity", "onActivityResult()");
		logger.info("onActivityResult() do");
		super.onActivityResult(requestCode, resultCode, data);
		// facebookCalls is set only on the fresh-start path past the orientation check, so on
		// other paths results are not passed on.
		if (facebookCalls != null) {
			facebookCalls.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * true 已处理 false 未处理.
	 * 
	 * @return
	 */
	private boolean handleAppLinks() {
		// If the intent carries an app-link target, its URL is saved in the default preferences
		// under "fendedex_applinks_cb". The app's launch activity is then started and this one
		// finishes. Returning true tells onCreate to stop.
		Uri targetUrl = AppLinks.getTargetUrl(getIntent());
		if (targetUrl != null) {
			Log.d("AppLinks", "start by applink:" + targetUrl);
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putString("fendedex_applinks_cb", targetUrl.toString());
			editor.commit();

			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getApplicationContext().getPackageName());
			startActivity(intent);
			finish();
			return true;
		} else {
			return false;
		}
	}

	private int getFacebookStatus() {
		// A missing value reads as 0, the fresh-start status.
		return Integer.valueOf(AppUtils.getSavedValue("facebook_status", "0"));
	}

	private int getFacebookOp() {
		// A missing op reads as 0, which onCreate's re-entry path treats as unknown.
		return Integer.valueOf(AppUtils.getSavedValue("facebook_op", "0"));
	}

	private void setFacebookStatus(int status) {
		AppUtils.saveValue("facebook_status", String.valueOf(status));
	}

	/**
	 * 点赞.
	 */
	public void likePage() {
		// Uses the URL saved by start(). The activity finishes only when a likePageCallback was
		// registered.
		facebookCalls.likePage(this,
				AppUtils.getSavedValue("facebook_likepage_url", null),
				LikeView.ObjectType.PAGE, new FacebookCalls.LikeCallback() {

					@Override
					public void status(boolean success) {
						logger.info("likePage status callback");
						if (likePageCallback != null) {
							logger.info("likePage start to callback app");
							likePageCallback
									.callback(
											success,
											AppUtils.getSavedValue(
													"facebook_likepage_url",
													null));
							Log.w("ShareActivity",
									"likePage start to callback app");
							finish();
						}
					}
				});
	}

	/**
	 * 执行业务逻辑.
	 */
	private void doOperation() {
		// Status 2 marks the action as launched, so if onCreate runs again the re-entry path
		// reports a failure. An op other than 1 to 3 does nothing here.
		setFacebookStatus(2);
		switch (getFacebookOp()) {
		case 1:
			Log.w("ShareActivity", "share()");
			share();
			break;
		case 2:
			Log.w("ShareActivity", "invate()");
			invite();
			break;
		case 3:
			Log.w("ShareActivity", "likePage()");
			likePage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (handleAppLinks()) {
			Log.w("ShareActivity", "handleApplinks() return");
			return;
		}
		AppUtils.initContext(this);
		logger.info("onCreate() {}", getFacebookStatus());
		// Status 0 occurs only after start() or before any status was saved.
		if (getFacebookStatus() == 0) {
			setTheme(android.R.style.Theme_Light_NoTitleBar);
			int orientation = AppUtils.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			logger.info("ShareActivity orientation:{} test for {}",
					orientation, getRequestedOrientation());
			Configuration config = getResources().getConfiguration();
			// -1 is SCREEN_ORIENTATION_UNSPECIFIED, which matches neither of the wanted constants.
			int configOrientation = -1;
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				configOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				configOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			logger.info("ShareActivity config.orientation:{} {}", orientation,
					configOrientation);
			// This returns before the status becomes 1, so the status stays 0 and the recreated
			// activity repeats this path with the orientation already set.
			if (orientation != getRequestedOrientation()
					&& orientation != configOrientation) {
				logger.info("reset view");
				setRequestedOrientation(orientation);
				return;
			}
			AppUtils.initLang(this);
			AppUtils.onCreate(this);
			// Created only here, after the orientation has settled.
			facebookCalls = new FacebookCalls(getApplicationContext());
			// Status 1 marks the login step. A re-entry with status 1 leaves the activity open
			// without reporting.
			setFacebookStatus(1);
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			List<String> permissions = Arrays.asList("email", "public_profile",
					"user_friends");
			// A missing or expired token needs a login first, and a successful login runs the
			// action. A valid token runs it at once.
			if (accessToken == null || accessToken.isExpired()) {
				facebookCalls.login(this, permissions,
						new FacebookCalls.LoginCallback() {

					@Override
					public void onSuccess(
							Object loginResult) {
						handleLoginResult((LoginResult) loginResult);
					}

					public void handleLoginResult(
							LoginResult loginResult) {
						doOperation();
					};

					@Override
					public void onCancel() {
						logger.info("facebook login cannel:{}",
								getFacebookOp());
						switch (getFacebookOp()) {
						case 1:
							Log.w("ShareActivity", "shareContent.callback(false) x");
							shareContentRef.callback(false);
							break;
						case 2:
							Log.w("ShareActivity", "appInviteRef.callback(false) x");
							appInviteRef.callback(false);
							break;
						case 3:
							Log.w("ShareActivity", "like page cannel");
							likePageCallback
							.callback(
									false,
									AppUtils.getSavedValue(
											"facebook_likepage_url",
											null));
							break;
						}
						Log.w("ShareActivity", "finish x");
						finish();
					}

					@Override
					public void onError(
							FacebookException error) {
						logger.warn("Exception", error);
						logger.info("facebook login onError");
						switch (getFacebookOp()) {
						case 1:
							Log.w("ShareActivity", "shareContent.callback(false) y");
							shareContentRef.callback(false);
							break;
						case 2:
							Log.w("ShareActivity", "appInviteRef.callback(false) y");
							appInviteRef.callback(false);
							break;
						case 3:
							Log.w("ShareActivity", "like page cannel 2");
							likePageCallback
							.callback(
									false,
									AppUtils.getSavedValue(
											"facebook_likepage_url",
											null));
							break;
						}
						Log.w("ShareActivity", "finish y");
						finish();
					}
				});
			} else {
				Log.w("ShareActivity", "do logic action");
				doOperation();
			}
		} else {
			// Re-entry path for a share: missing content reports false when a ref exists, and
			// status 2 reports false. Both finish. Status 1 does nothing.
			if (getFacebookOp() == 1) {
				if (shareContentRef == null
						|| shareContentRef.getContent() == null) {
					if (shareContentRef != null) {
						Log.w("ShareActivity", "shareContent.callback(false) z");
						shareContentRef.callback(false);
					}
					finish();
				} else {
					if (getFacebookStatus() == 2) {
						if (shareContentRef != null) {
							Log.w("ShareActivity", "shareContent.callback(false z");
							shareContentRef.callback(false);
						}
						Log.w("ShareActivity", "finish z");
						finish();
					}
				}
			} else if (getFacebookOp() == 2) {
				// An invite re-entered at status 2 reports false, shows a toast and finishes. At
				// status 1 it does nothing.
				if (getFacebookStatus() == 2) {
					if (appInviteRef != null) {
						Log.w("ShareActivity", "appInviteRef.callback(false) a");
						appInviteRef.callback(false);
					}
					Log.w("ShareActivity", "finish a");
					Toast.makeText(this, "op error 1", Toast.LENGTH_LONG).show();
					finish();
				}
			} else if (getFacebookOp() == 3) {
				// A like re-entered at status 2 reports false with the saved URL and finishes. At
				// status 1 it does nothing.
				if (getFacebookStatus() == 2) {
					if (likePageCallback != null) {
						Log.w("ShareActivity", "likePageCallback.callback(false) a");
						likePageCallback
								.callback(
										false,
										AppUtils.getSavedValue(
												"facebook_likepage_url", null));
					}
					Log.w("ShareActivity", "finish a");
					Toast.makeText(this, "op error 2", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} else {
				// Reached for op 0 or any code other than 1 to 3.
				Toast.makeText(this, "op error unknown", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
	}

	private void invite() {
		// appInviteRef must be non-null here, since it is read without a check.
		String appLinkUrl = appInviteRef.getAppLinkUrl();
		String previewImageUrl = appInviteRef.getPreviewImageUrl();
		facebookCalls.appInvites(this, appLinkUrl, previewImageUrl,
				new FacebookCalls.AppInviteCallback() {

					@Override
					public void status(boolean success) {
						logger.info("invate status callback");
						// The activity finishes only when the app registered a callback. Otherwise
						// it stays open after the invite.
						if (appInviteRef != null
								&& appInviteRef.getCallback() != null) {
							logger.info("invate start to callback app");
							appInviteRef.callback(success);
							Log.w("ShareActivity", "invate start to callback app");
							finish();
						}
					}
				});
	}

	private void share() {
		logger.debug("share to do");
		// shareContentRef must be non-null here. Its content is handed straight to FacebookCalls.
		facebookCalls.share(this, shareContentRef.getContent(),
				new FacebookCalls.ShareCallback() {

					@Override
					public void status(boolean

					success) {
						logger.info("share status callback");
						if (shareContentRef != null
								&& shareContentRef.getCallback() != null) {
							logger.info("share start to callback app");
							shareContentRef.callback(success);
							Log.w("ShareActivity", "share start to callback app");
							finish();
						}
					}
				});
	}

	@Override
	protected void onPause() {
		AppUtils.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		logger.info("onstart");
		AppUtils.onStart(this);
		super.onStart();
		// Makes the activity's window visible on every start.
		setVisible(true);
	}

	@Override
	protected void onStop() {
		AppUtils.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AppUtils.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The orientation from AppUtils.isLandscape() is applied again on every resume.
		if (AppUtils.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		AppUtils.onResume(this);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (logger.isInfoEnabled()) {
			logger.info("onConfigurationChanged(Configuration)");
		}
		Log.w("ShareActivity", "onConfigurationChanged(Configuration)");
		super.onConfigurationChanged(newConfig);
	}

}
