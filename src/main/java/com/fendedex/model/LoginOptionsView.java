/*
 * Shows the account-options page inside the SDK dialog. show binds clicks for five buttons. It
 * hides the guest-binding button when no guest id is saved, and the Facebook logout button when
 * there is no current access token. onClick switches to another page by class name for four
 * buttons. The Facebook logout button logs out, shows a success toast and returns to the
 * LoginController page.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LoginOptionsView extends BasePage {

	private final static Logger logger = LoggerFactory.getLogger(LoginOptionsView.class);

	public LoginOptionsView(int layoutId, Activity activity, SdkDialog dialog, ProgressDialog progressDialog,
			Handler handler, Map<String, BasePage> pages) {
		super(activity, layoutId, dialog, progressDialog, handler, pages);
	}

	@Override
	public void show() {
		super.show();
		// These ids must match the branches in onClick; an id left out here gets no click handling
		// from this page.
		int[] viewIds = new int[] { R.id.cannel_login, R.id.edit_pwd_btn, R.id.forget_pwd_btn, R.id.binding,
				R.id.logout_fb };

		for (int viewId : viewIds) {
			this.bindClick(viewId);
		}

		String guestId = AppUtils.getSavedValue("guest_login", "");

		// The binding option is meant for guest sessions. It is hidden when the saved
		// "guest_login" value is blank or missing, since the default is "".
		if (!TextValidator.isNotBlank(guestId)) {
			View bindingButton = ViewUtils.findView(this.getDialog(), R.id.binding);
			if (bindingButton != null) {
				bindingButton.setVisibility(View.GONE);
			}
		}

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			View fbLogoutButton = ViewUtils.findView(this.getDialog(), R.id.logout_fb);
			if (fbLogoutButton != null) {
				fbLogoutButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base handling runs first. Each branch below returns after switching, so at most one
		// page change happens per click.
		super.onClick(v);

		if (v.getId() == R.id.cannel_login) {
			this.switchPage(LoginController.class.getName());
			return;
		}

		if (v.getId() == R.id.forget_pwd_btn) {
			this.switchPage(ForgetPasswordView.class.getName());
			return;
		}

		if (v.getId() == R.id.edit_pwd_btn) {
			this.switchPage(EditPasswordPage.class.getName());
			return;
		}

		if (v.getId() == R.id.binding) {
			this.switchPage(GuestBindingPage.class.getName());
			return;
		}

		if (v.getId() == R.id.logout_fb) {
			logger.info("facebook status:{}", AccessToken.getCurrentAccessToken());
			// The token is logged before logOut so the log records the state being cleared.
			LoginManager.getInstance().logOut();

			Toast.makeText(this.getDialog().getContext(), R.string.CODE_SUCCESS, Toast.LENGTH_LONG).show();

			this.switchPage(LoginController.class.getName());
			return;
		}
	}
}
