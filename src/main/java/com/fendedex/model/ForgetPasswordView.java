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
	public ForgetPasswordView(int view,Activity activity, SdkDialog dialog,
			ProgressDialog progressDialog, Handler handler,
			Map<String, BasePage> map) {
		super(activity, view, dialog, progressDialog,handler, map);
	}
	@Override
	public void initView(){
		super.initView();
		int[] p = new int[]{R.id.cannel_login,R.id.forget_btn};
		for (int i : p) {
			bindClick(i);
		}
	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		if (v.getId() == R.id.cannel_login) {
			switchPage(LoginController.class.getName());
		}else if (v.getId() == R.id.forget_btn) {
			EditText et = (EditText) ViewUtils.findView(getDialog(), R.id.account_id_edit);
			final String accountId = et.getEditableText().toString();
			if (!TextValidator.isNotBlank(accountId)) {
				Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
				logger.warn("account id:{}", accountId);
				if (getProgressDialog().isShowing()) {
					getProgressDialog().cancel();
				}
			}else {
				EditText email = (EditText) ViewUtils.findView(getDialog(), R.id.email_edit);
				final String _email = email.getText().toString().trim();
				if(!TextValidator.isNotBlank(_email)){
					Toast.makeText(getDialog().getContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
					logger.warn("account id:{}", accountId);
					if (getProgressDialog().isShowing()) {
						getProgressDialog().cancel();
					}
				}else {
					String emailString = _email;
					String emailzz = "[_0-9a-zA-Z\\.]+@\\w+\\.\\w+";
					if(!emailString.matches(emailzz)){
						Toast.makeText(getDialog().getContext(), R.string.email_format_error, Toast.LENGTH_LONG).show();
					}else {
						if (!getProgressDialog().isShowing()) {
							getProgressDialog().show();
						}
						AppUtils.getExecutor().execute(new Runnable() {
							@Override
							public void run() {
								final JsonObject object = AccountApi.forgetPassword(accountId, _email);
								getHandler().post(new Runnable() {
									@Override
									public void run() {
										if (getProgressDialog().isShowing()) {
											getProgressDialog().cancel();
										}
										if (object == null) {
											Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
										}else if (!object.has("code")) {
											Toast.makeText(getDialog().getContext(), R.string.network_fail, Toast.LENGTH_LONG).show();
										}else if (object.has("code")&&object.get("code").getAsInt()==(1000)) {
											Toast.makeText(getDialog().getContext(), R.string.CODE_SUCCESS, Toast.LENGTH_LONG).show();
											switchPage(LoginController.class.getName());
										}else if (!object.has("codeValue")) {
											Toast.makeText(getDialog().getContext(), R.string.unknown_fail, Toast.LENGTH_LONG).show();
										}else {
											Toast.makeText(getDialog().getContext(), AppUtils.findString(object.get("codeValue").getAsString())+"("+object.get("code").getAsInt()+")", Toast.LENGTH_LONG).show();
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
