package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import com.fendedex.sdk.r.R;
import com.google.gson.JsonObject;

import java.util.Map;

/** Register page: the new account is logged in at once. */
class SignUpPage extends BasePage {

	public SignUpPage(int layoutId, Activity activity, SdkDialog dialog, ProgressDialog progressDialog, Handler handler,
			Map<String, BasePage> pages) {
		super(activity, layoutId, dialog, progressDialog, handler, pages);
	}

	@Override
	public void initView() {
		bindClick(R.id.cannel_login);
		bindClick(R.id.reg_btn);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cannel_login) {
			switchPage(LoginController.class.getName());
		} else if (v.getId() == R.id.reg_btn) {
			final String account = textOf(R.id.username_edit);
			final String password = textOf(R.id.password_edit);
			final String email = textOf(R.id.email_edit).trim();
			if (!isFilled(account, password, email) || !isEmail(email)) {
				return;
			}
			getProgressDialog().show();
			AppUtils.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					JsonObject resp = AccountApi.register(account, password, email);
					saveCredentials(account, password, resp);
					getHandler().post(new LoginResponseHandler(resp, 1));
				}
			});
		}
	}
}
