package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.google.gson.JsonObject;

import java.util.Map;

/** Change password page: the new password is kept for the next login. */
class EditPasswordPage extends BasePage {

	public EditPasswordPage(int layoutId, Activity activity, SdkDialog dialog, ProgressDialog progressDialog,
			Handler handler, Map<String, BasePage> pages) {
		super(activity, layoutId, dialog, progressDialog, handler, pages);
	}

	@Override
	public void initView() {
		bindClick(R.id.cannel_login);
		bindClick(R.id.edit_btn);
		((EditText) ViewUtils.findView(getDialog(), R.id.account_id_edit)).setText(AppUtils.getSavedValue("accountid", ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cannel_login) {
			switchPage(LoginOptionsView.class.getName());
		} else if (v.getId() == R.id.edit_btn) {
			final String account = textOf(R.id.account_id_edit);
			final String password = textOf(R.id.password_edit);
			final String newPassword = textOf(R.id.new_password_edit);
			if (!isFilled(account, password, newPassword)) {
				return;
			}
			getProgressDialog().show();
			AppUtils.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					final JsonObject resp = AccountApi.editPassword(account, password, newPassword);
					saveCredentials(account, newPassword, resp);
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (getProgressDialog().isShowing()) {
								getProgressDialog().cancel();
							}
							if (!showFailure(resp)) {
								Toast.makeText(getDialog().getContext(), R.string.CODE_SUCCESS, Toast.LENGTH_LONG).show();
								switchPage(LoginController.class.getName());
							}
						}
					});
				}
			});
		}
	}
}
