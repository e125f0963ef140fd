/*
 * Password-reset page of the SDK dialog: it checks the account id and email typed into the dialog,
 * sends a reset request on a background executor and shows the outcome as a toast. The server call
 * runs off the UI thread, and its result is posted back through the page's Handler, where the
 * progress dialog is closed before any toast appears. Both the cancel button and a successful
 * reset switch to the page registered under LoginController's class name.
 */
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ForgetPasswordView extends BasePage{
	private static final Logger logger = LoggerFactory.getLogger(ForgetPasswordView.class);
	public ForgetPasswordView(int layoutId,Activity activity, SdkDialog dialog,
			ProgressDialog progressDialog, Handler handler,
			Map<String, BasePage> pages) {
		super(activity, layoutId, dialog, progressDialog,handler, pages);
	}
	@Override
	public void initView(){
		super.initView();
		int[] viewIds = new int[]{R.id.cannel_login,R.id.forget_btn};
		for (int viewId : viewIds) {
			bindClick(viewId);
		}
	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		if (v.getId() == R.id.cannel_login) {
			switchPage(LoginController.class.getName());
		}else if (v.getId() == R.id.forget_btn) {
			EditText accountEdit = (EditText) ViewUtils.findView(getDialog(), R.id.account_id_edit);
			// The account id is used untrimmed, unlike the email below, so surrounding spaces are
			// sent to the server.
			final String accountId = accountEdit.getEditableText().toString();
			if (!TextValidator.isNotBlank(accountId)) {
				Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
				logger.warn("account id:{}", accountId);
				if (getProgressDialog().isShowing()) {
					getProgressDialog().cancel();
				}
			}else {
				EditText emailEdit = (EditText) ViewUtils.findView(getDialog(), R.id.email_edit);
				final String email = emailEdit.getText().toString().trim();
				if(!TextValidator.isNotBlank(email)){
					Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
					logger.warn("account id:{}", accountId);
					if (getProgressDialog().isShowing()) {
						getProgressDialog().cancel();
					}
				}else {
					String emailPattern = "[_0-9a-zA-Z\\.]+@\\w+\\.\\w+";
					if(!email.matches(emailPattern)){
						Toast.makeText(getDialog().getContext(), R.string.email_format_error, Toast.LENGTH_LONG).show();
					}else {
						// Opened here and closed in the posted callback whatever the outcome.
						if (!getProgressDialog().isShowing()) {
							getProgressDialog().show();
						}
						AppUtils.getExecutor().execute(new Runnable() {
							@Override
							public void run() {
								// Runs on the executor thread; a null resp is treated as a network
								// failure once back on the handler.
								final JsonObject resp = AccountApi.forgetPassword(accountId, email);
								getHandler().post(new Runnable() {
									@Override
									public void run() {
										if (getProgressDialog().isShowing()) {
											getProgressDialog().cancel();
										}
										// Checked in order: no response or no code means network
										// failure, code 1000 means success, and any other code
										// shows the text AppUtils.findString gives for codeValue
										// followed by the code, e.g. code 1005 shows that text
										// then (1005).
										if (resp == null) {
											Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
										}else if (!resp.has("code")) {
											Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
										}else if (resp.has("code")&&resp.get("code").getAsInt()==(1000)) {
											Toast.makeText(getDialog().getContext(), R.string.CODE_SUCCESS, Toast.LENGTH_LONG).show();
											switchPage(LoginController.class.getName());
										}else if (!resp.has("codeValue")) {
											Toast.makeText(getDialog().getContext(), R.string.unknown_fail, Toast.LENGTH_LONG).show();
										}else {
											Toast.makeText(getDialog().getContext(), AppUtils.findString(resp.get("codeValue").getAsString())+"("+resp.get("code").getAsInt()+")", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}
				}
			}
		}
	}

}
