/*
 * Full-screen dialog owned by the given activity that neither a back press nor a touch outside it
 * can dismiss.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;

import com.fendedex.sdk.r.R;

class ActivityDialog extends Dialog {
	public ActivityDialog(Activity activity){
		super(activity,R.style.dialogFull);
		this.setOwnerActivity(activity);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

}
