/*
 * Builds a modal account dialog whose screens are page objects kept in one map, keyed by class
 * name. Every page is built with the same activity, dialog, loading indicator, handler and page
 * map, so pages can reach one another through the map. show() displays the dialog and then the
 * current page. switchPage() shows another page and makes it current.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fendedex.sdk.r.R;

import java.util.Map;
import java.util.TreeMap;

public class SdkDialog extends Dialog {
	
	private ProgressDialog loadingDialog;
	/**
	 * Static, yet every constructor replaces it, so it refers to the handler of the most recently
	 * built dialog.
	 */
	private static Handler handler = new Handler();
	Map<String,BasePage> pages = new TreeMap<String,BasePage>();
	/**
	 * The login page is shown first until switchPage or setCurrentPageName changes this.
	 */
	private String currentPageName = LoginController.class.getName();

	/**
	 * 创建登录窗口.
	 * @param activity
	 */
	public SdkDialog(Activity activity) {
		super(activity, R.style.dialogTheme);
		// Touching outside the dialog or pressing back does not close it.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		super.setContentView(R.layout.sdk_login);
		handler = new Handler();

		// 加载中提示窗口.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// This one loading dialog is shared by every page.
		loadingDialog = new TimeoutProgressDialog(activity);
		loadingDialog.setMessage(activity.getResources().getString(R.string.loading_status));// 加载中...
		loadingDialog.setCancelable(false);

		// 按页面进行代码逻辑分层.
		pages.put(LoginController.class.getName(), new LoginController(AppUtils.getIconFlag() ? R.layout.dssdk_login : R.layout.sdk_login, activity, this, loadingDialog, handler,pages));
		// When AppUtils.getIconFlag() is true, each page gets its dssdk_ layout; otherwise it gets
		// its sdk_ layout.
		pages.put(SignUpPage.class.getName(), new SignUpPage(AppUtils.getIconFlag() ? R.layout.dssdk_reg : R.layout.sdk_reg, activity, this, loadingDialog, handler,pages));
		pages.put(LoginOptionsView.class.getName(), new LoginOptionsView(AppUtils.getIconFlag() ? R.layout.dssdk_setting : R.layout.sdk_setting, activity, this, loadingDialog, handler,pages));
		pages.put(ForgetPasswordView.class.getName(), new ForgetPasswordView(AppUtils.getIconFlag() ? R.layout.dssdk_forget : R.layout.sdk_forget, activity, this, loadingDialog, handler,pages));
		pages.put(EditPasswordPage.class.getName(), new EditPasswordPage(AppUtils.getIconFlag() ? R.layout.dssdk_editpwd : R.layout.sdk_editpwd, activity, this, loadingDialog, handler,pages));
		pages.put(GuestBindingPage.class.getName(), new GuestBindingPage(AppUtils.getIconFlag() ? R.layout.dssdk_bind : R.layout.sdk_bind, activity, this, loadingDialog, handler,pages));
	}

	@Override
	public void show() {
		super.show();
		// currentPageName must be a key in pages, or get returns null and show() fails.
		pages.get(currentPageName).show();
		
		//隐藏当前焦点的键盘.
		View view = getCurrentFocus();
		// Clears focus and hides the soft keyboard only if some view holds focus.
		if (view != null) {
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		WindowManager.LayoutParams windowManagerParams = getWindow()
				.getAttributes();
		// At alpha 0.8 the dialog window is partly see-through.
		windowManagerParams.alpha = 0.8f;
		getWindow().setAttributes(windowManagerParams);
	}
	
	/**
	 * 切换界面.
	 * @param pageName
	 */
	protected void switchPage(String pageName) {
		// pageName must be a class name put into pages by the constructor. The page is shown
		// before it is recorded as current.
		pages.get(pageName).show();
		setCurrentPageName(pageName);
	}

	protected void setCurrentPageName(String currentPageName) {
		this.currentPageName = currentPageName;
	}
}
