// Replacement for the SponsorPay SDK's SPDrawableLayout: a RelativeLayout that converts dp to pixels
// and centres ImageViews showing drawables.
package com.sponsorpay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SPDrawableLayout extends RelativeLayout {

	public SPDrawableLayout(Context context) {
		super(context);
	}

	protected int a(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	protected ImageView a(Drawable drawable) {
		ImageView image = new ImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT, TRUE);
		image.setLayoutParams(params);
		image.setImageDrawable(drawable);
		addView(image);
		return image;
	}
}
