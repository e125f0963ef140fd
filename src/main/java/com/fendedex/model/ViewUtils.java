package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Dialog dialog, int id) {
		return (T) dialog.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
