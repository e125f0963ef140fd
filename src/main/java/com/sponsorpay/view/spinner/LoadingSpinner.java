package com.sponsorpay.view.spinner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sponsorpay.view.SPDrawableLayout;

/**
 * Loading spinner view. The rotation animation can be started and stopped
 * when necessary.
 * 
 */
public final class LoadingSpinner extends SPDrawableLayout {

	/**
	 * Animation object used to spin the progress meter.
	 */
	private Animation rotation;

	/**
	 * View background
	 */
	private View background;

	/**
	 * Reference to the ImageView that holds the spinner.
	 */
	private ImageView spinnerImage;

	/**
	 * Constructor.
	 * 
	 * @param context The {@link Context} this View lives in.
	 */
	public LoadingSpinner(Context context) {
		super(context);

		background = new View(context);

		// The rotation animation
		rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1000);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setFillAfter(true);

		int bound = a(100);
		int size = a(90);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
		// The spinner is centred in the parent and is smaller than the background square, so the
		// background shows as a border around it.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		background.setLayoutParams(new FrameLayout.LayoutParams(bound, bound));

		// The rounded background
		final GradientDrawable back = new GradientDrawable();
		// Alpha byte 0xB2 makes the fill about 70% opaque.
		back.setColor(0xB23E3E3E);
		back.setShape(GradientDrawable.RECTANGLE);
		back.setUseLevel(false);
		back.setCornerRadius(8.0f);

		background.setBackgroundDrawable(back);
		addView(background);

		// The spinner
		spinnerImage = a(new a());
		spinnerImage.setLayoutParams(lp);
		setContentDescription("loadingSpinner");
	}

	/**
	 * Starts the spinner
	 */
	public final void start() {
		spinnerImage.startAnimation(rotation);
	}

	/**
	 * Stops the spinner
	 */
	public final void stop() {
		// Removing the animation returns the image to its untransformed state, so the next start()
		// begins again from 0 degrees.
		spinnerImage.clearAnimation();
	}
}
