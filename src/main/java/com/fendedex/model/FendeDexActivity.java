/*
 * Hosts the SDK login UI in an SdkDialog sized to a fixed aspect ratio. It forwards lifecycle
 * events to AppUtils and result and hide events to each BasePage that the dialog registers.
 * onCreate first compares the orientation that AppUtils.isLandscape() wants with the current one.
 * When a change is needed, it only requests the orientation and does no further setup in that
 * call. pageClassName tracks the page on screen, so Back walks a fixed map of pages. From any
 * other page, Back reports a failed login and finishes the activity.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fendedex.sdk.r.R;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FendeDexActivity extends Activity {
	private static final Logger log = LoggerFactory.getLogger(FendeDexActivity.class);
    /**
     * Static and replaced by a new Handler on each full setup in onCreate. It is used to post the
     * login callback on Back.
     */
    private static Handler handler = new Handler();
	private ProgressDialog loadingDialog;
	private SdkDialog sdkDialog;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Class name of the page on screen. It starts at LoginController and changes only through
     * setPageClassName, which switchPage calls.
     */
    private String pageClassName = LoginController.class.getName();
    /**
     * Keyed by page class name and filled from sdkDialog.pages. onActivityResult, onStop and
     * switchPage look pages up here.
     */
    private Map<String, BasePage> pages = new TreeMap<String, BasePage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initContext(this);
		if (log.isInfoEnabled()) {
			log.info("FendeDexActivity onCreate(Bundle)");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int orientation = AppUtils.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		log.info("FendeDexActivity orientation:{} test for {}", orientation , getRequestedOrientation());
		final Configuration config = getResources().getConfiguration();
		final int configOrientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : (config.orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); 
		log.info("FendeDexActivity config.orientation:{} {}", orientation, configOrientation);
		// Setup is skipped only when the wanted orientation differs from both the requested one
		// and the current configuration. For example, if landscape is wanted and the configuration
		// is already landscape, setup runs even though the requested value is unspecified.
		if (orientation != getRequestedOrientation() && orientation != configOrientation) {
			setRequestedOrientation(orientation);
		} else {
			layoutParams = getWindow().getAttributes();
			log.debug("layoutParams.width:{} height:{}", layoutParams.width, layoutParams.height);
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			log.info("displaymetrics width:{} heigth:{}", dm.widthPixels, dm.heightPixels);
			// keep a 3:2 (landscape) or 2:3 (portrait) window within 90% of the screen
			final int xscale = AppUtils.isLandscape() ? 3 : 2;
			final int yscale = AppUtils.isLandscape() ? 2 : 3;
			final int widthUnit = dm.widthPixels * 90 / xscale / 100;
			final int heightUnit = dm.heightPixels * 90 / yscale / 100;
			if(widthUnit < heightUnit){
				layoutParams.width = xscale * widthUnit;
				layoutParams.height = yscale * widthUnit;
			}else{
				layoutParams.width = xscale * heightUnit;
				layoutParams.height = yscale * heightUnit;
			}

			log.info("FendeDexActivity start ok");
			AppUtils.initLang(this);
			AppUtils.onCreate(this);
	        handler = new Handler();
	        // Any earlier loading dialog is dismissed before it is replaced, so an old one cannot
	        // stay on screen.
	        if (loadingDialog != null) {
	            loadingDialog.dismiss();
	        }
	        loadingDialog = new TimeoutProgressDialog(this);
	        loadingDialog.setMessage(getResources().getString(R.string.loading_status));
	        loadingDialog.setCancelable(false);
	        
	        sdkDialog = new SdkDialog(this);
	        pages.putAll(sdkDialog.pages);
	        // Only Back key-down events reach onKeyDown, so Back inside the dialog moves between
	        // pages. For every other event the listener returns false and the dialog handles it
	        // itself.
	        sdkDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(keyCode, event));
	        sdkDialog.show();
			View focus = getCurrentFocus();
			if(null != focus){
				focus.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("facebook return from result");
		super.onActivityResult(requestCode, resultCode, data);
		// AppUtils sees the result first, then every registered page gets the same request and
		// result codes.
		AppUtils.onActivityResult(this, requestCode, resultCode, data);
		for(final BasePage page: pages.values()){
			page.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		// The orientation is requested again before super.onResume() in case it changed while the
		// activity was in the background.
		if (AppUtils.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		AppUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.onPause(this);
		if (log.isInfoEnabled()) {
			log.info("onPause()");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.onDestroy(this);
		if (log.isInfoEnabled()) {
			log.info("onDestroy()");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppUtils.onStart(this);
		if (log.isInfoEnabled()) {
			log.info("onStart()");
		}
	}

	protected void setPageClassName(String page) {
        this.pageClassName = page;
    }

	@Override
	protected void onStop() {
		// Cancels the loading dialog and tells every page it is hidden before AppUtils.onStop and
		// super.onStop run.
		if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
		for(final BasePage page: pages.values()){
			page.onHide();
		}
		AppUtils.onStop(this);
		super.onStop();
		if (log.isInfoEnabled()) {
			log.info("onStop()");
		}
	}

	@Override
	public void finish() {
		// Both dialogs are dismissed after super.finish() so they do not outlive the activity.
		super.finish();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
        }
		if (sdkDialog != null) {
			sdkDialog.dismiss();
		}
		if (log.isInfoEnabled()) {
			log.info("finish()");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (log.isInfoEnabled()) {
			log.info("onConfigurationChanged(Configuration)");
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * page must be a key in pages; an unknown name makes get() return null and show() throw.
	 */
	protected void switchPage(final String page){
		pages.get(page).show();
		setPageClassName(page);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
    	boolean result;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {        		
			// Sign-up, login options and guest binding go back to LoginController. Forgot password
			// and edit password go back to LoginOptionsView. Any other page posts a failed login
			// to the login callback and finishes. Back is always reported as handled.
			if(SignUpPage.class.getName().equalsIgnoreCase(pageClassName)){
				switchPage(LoginController.class.getName());
			}else if(LoginOptionsView.class.getName().equalsIgnoreCase(pageClassName)){
				switchPage(LoginController.class.getName());
			}else if(ForgetPasswordView.class.getName().equalsIgnoreCase(pageClassName)){
				switchPage(LoginOptionsView.class.getName());
			}else if(EditPasswordPage.class.getName().equalsIgnoreCase(pageClassName)){
				switchPage(LoginOptionsView.class.getName());
			}else if(GuestBindingPage.class.getName().equalsIgnoreCase(pageClassName)){
				switchPage(LoginController.class.getName());
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppUtils.getLoginCallback().callback(false, null);
					}
				});
				finish();
			}
	    	result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }    
}
