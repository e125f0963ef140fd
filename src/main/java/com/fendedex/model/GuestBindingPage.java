package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import com.fendedex.sdk.r.R;
import com.google.gson.JsonObject;

import java.util.Map;

/** Attaches an account to the saved guest id, then logs that account in. */
class GuestBindingPage extends BasePage {

	public GuestBindingPage(int layoutId, Activity activity, SdkDialog dialog, ProgressDialog progressDialog,
			Handler handler, Map<String, BasePage> pages) {
		super(activity, layoutId, dialog, progressDialog, handler, pages);
	}

	@Override
	public void initView() {
		bindClick(R.id.cannel_login);
		bindClick(R.id.bind_btn);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cannel_login) {
			switchPage(LoginController.class.getName());
		} else if (v.getId() == R.id.bind_btn) {
			final String account = textOf(R.id.username_edit);
			final String password = textOf(R.id.password_edit);
			final String email = textOf(R.id.email_edit).trim();
			if (!isFilled(account, password, email) || !isEmail(email)) {
				return;
			}
			final String guestId = AppUtils.getSavedValue("guest_login", "");
			getProgressDialog().show();
			AppUtils.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					JsonObject resp = AccountApi.bindGuest(guestId, account, password, email);
					saveCredentials(account, password, resp);
					if (isSuccess(resp)) {
						AppUtils.saveValue("guest_login", "");
					}
					getHandler().post(new LoginResponseHandler(resp, 1));
				}
			});
		}
	}
}
