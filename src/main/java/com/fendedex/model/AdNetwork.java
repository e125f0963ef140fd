package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;

abstract class AdNetwork {

	public abstract boolean isReady();

	public abstract void show();

	public void create(Activity activity) {
	}

	public void resume(Activity activity) {
		onResume(activity);
	}

	public void pause(Activity activity) {
		onPause(activity);
	}

	public void refresh(Activity activity) {
	}

	public void destroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}
}
