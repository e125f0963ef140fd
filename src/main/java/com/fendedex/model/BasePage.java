package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.fendedex.sdk.r.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One page of the login window: its layout is shown in the SdkDialog, and its clicks come back to onClick.
 */
abstract class BasePage implements View.OnClickListener {

	private final Activity activity;
	private final int layoutId;
	private final SdkDialog dialog;
	private final ProgressDialog progressDialog;
	private final Handler handler;

	public BasePage(Activity activity, int layoutId, SdkDialog dialog, ProgressDialog progressDialog, Handler handler,
			Map<String, BasePage> pages) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.dialog = dialog;
		this.progressDialog = progressDialog;
		this.handler = handler;
	}

	public void show() {
		dialog.setContentView(layoutId);
		initView();
	}

	public void initView() {
	}

	@Override
	public void onClick(View v) {
	}

	protected void bindClick(int viewId) {
		ViewUtils.findView(dialog, viewId).setOnClickListener(this);
	}

	protected void switchPage(String pageName) {
		if (activity instanceof FendeDexActivity) {
			((FendeDexActivity) activity).switchPage(pageName);
		} else {
			dialog.switchPage(pageName);
		}
	}

	public SdkDialog getDialog() {
		return dialog;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public Handler getHandler() {
		return handler;
	}

	public Activity getActivity() {
		return activity;
	}

	protected void onHide() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected String textOf(int viewId) {
		return ((EditText) ViewUtils.findView(dialog, viewId)).getText().toString();
	}

	/** Toasts login_empty unless every value is filled. */
	protected boolean isFilled(String... values) {
		for (String value : values) {
			if (!TextValidator.isNotBlank(value)) {
				Toast.makeText(dialog.getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	/** Toasts email_format_error unless the address looks like one (the check ForgetPasswordView makes). */
	protected boolean isEmail(String email) {
		if (!email.trim().matches("[_0-9a-zA-Z\\.]+@\\w+\\.\\w+")) {
			Toast.makeText(dialog.getContext(), R.string.email_format_error, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	protected static boolean isSuccess(JsonObject resp) {
		return resp != null && resp.has("code") && resp.get("code").getAsInt() == 1000;
	}

	/** Keeps the account and password for the login page once the server accepted them. */
	protected void saveCredentials(String account, String password, JsonObject resp) {
		if (isSuccess(resp)) {
			AppUtils.saveValue("accountid", account);
			AppUtils.saveValue("password", password);
		}
	}

	/** Shows the server's error, or saves the session and hands it to the login callback (login type 1 pwd, 2 guest, 3 fb, 4 g+). */
	protected class LoginResponseHandler implements Runnable {
		private final JsonObject resp;
		private final int loginType;

		public LoginResponseHandler(JsonObject resp, int loginType) {
			this.resp = resp;
			this.loginType = loginType;
		}

		@Override
		public void run() {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if (!showFailure(resp)) {
				Bundle bundle = new Bundle();
				JsonElement data = resp.get("data");
				if (data != null && data.isJsonObject()) {
					for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
						if (entry.getValue().isJsonPrimitive()) {
							bundle.putString(entry.getKey(), entry.getValue().getAsString());
						}
					}
				}
				AppUtils.saveValue("AUTO_LOGIN_STATUS", String.valueOf(loginType));
				AppUtils.saveValue("unid", bundle.getString("unid", ""));
				AppUtils.saveValue("token", bundle.getString("token", ""));
				AccessToken facebook = AccessToken.getCurrentAccessToken();
				AppUtils.setFacebookUser(loginType == 3 && facebook != null ? facebook.getUserId() : null);
				dialog.dismiss();
				if (activity instanceof FendeDexActivity) {
					activity.finish();
				}
				AppUtils.getLoginCallback().callback(true, bundle);
			}
		}
	}

	/** Toasts why the request failed; false when the server answered success. */
	protected boolean showFailure(JsonObject resp) {
		if (resp == null || !resp.has("code")) {
			Toast.makeText(dialog.getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
		} else if (isSuccess(resp)) {
			return false;
		} else if (!resp.has("codeValue")) {
			Toast.makeText(dialog.getContext(), R.string.unknown_fail, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(dialog.getContext(), AppUtils.findString(resp.get("codeValue").getAsString()) + "("
					+ resp.get("code").getAsInt() + ")", Toast.LENGTH_LONG).show();
		}
		return true;
	}
}
