package com.sponsorpay.view.countdowntimer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sponsorpay.view.SPDrawableLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Uses {@link SPDrawableLayout} to programmatically build a
 * Layout composed by a {@link TextView} that shows the amount
 * of time remaining, while being encircled by a sweep drawable
 * that is updated to show it as progress.
 *
 */
public final class CountdownView extends SPDrawableLayout {
	/**
	 * Holds the time to show after the countdown timer starts.
	 */
	private Long durationMillis;

	/**
	 * Holds the computation result of SWEEP DEGREE COUNT / DURATION. Used to find the current
	 * angle of the sweep drawable that encircles the TextView.
	 */
	private float degreesPerMilli;

	/**
	 * This is the centered TextView that is the main View composing
	 * the CountdownTimer. Used to show the remaining time of the timer as
	 * text.
	 */
	private TextView label;

	/**
	 * Sweep drawable that renders the encircling arc that shows the remaining time.
	 */
	private a sweepDrawable;

	/**
	 * Constructor. The constructed View will be configured to count the time specified. The
	 * displayed content will be updated as the {@link CountdownView#updateRemaining(long elapsedMillis)}
	 * method is called.
	 *
	 * @param context Reference to the non-null {@link Context} this View lives in.
	 * @param timeMillis The total duration in milliseconds of this countdown timer.
	 */
	public CountdownView(Context context, Long timeMillis) {
		super(context);

		this.durationMillis = timeMillis;

		// Arc degrees per millisecond. For example, 10000 ms gives 0.036. A zero duration gives
		// Infinity, and a null duration throws on unboxing.
		degreesPerMilli = 360.0f / this.durationMillis;

		// add the text view
		label = new TextView(context);

		final RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		label.setLayoutParams(layoutParams);
		label.setGravity(Gravity.CENTER);
		label.setText(formatTime(this.durationMillis));
		label.setTextColor(Color.WHITE);
		label.setContentDescription("countdownTextView");

		// add the background & the progress
		final int rad = a(30);

		final GradientDrawable background = new GradientDrawable();
		background.setColor(Color.BLACK);
		background.setShape(GradientDrawable.OVAL);
		background.setAlpha(128);
		background.setSize(rad, rad);
		background.setUseLevel(false);

		sweepDrawable = new a();
		// Starts as a full circle, matching the full duration shown in the label.
		sweepDrawable.a(360f);

		// Layers draw in array order, so the half-transparent background is drawn over the sweep.
		final LayerDrawable timerDrawable = new LayerDrawable(
            new Drawable[]{sweepDrawable, background});

		a(timerDrawable);

		// Done, add the contents.
		addView(label);

		setContentDescription("countdownView");
	}

	/**
	 * Sets the elapsed time in milliseconds, updating the displayed remaining
	 * time and arc accordingly.
	 *
	 * @param elapsedMillis The time elapsed since the countdown started, in milliseconds.
	 */
	public final void updateRemaining(long elapsedMillis) {
		final long millisLeft = durationMillis - elapsedMillis;

		// Once elapsed time passes the duration, the label and arc keep their last values instead
		// of going negative.
		if (millisLeft >= 0) {
			label.setText(formatTime(millisLeft));

			// For example, 2500 ms left of 10000 ms gives 2500 × 0.036 = 90 degrees.
			final float degOfArcLeft = millisLeft * degreesPerMilli;

			sweepDrawable.a(degOfArcLeft);
		}
	}

	/**
	 * Generates the string representing the time remaining to be displayed
	 * in the middle of the draw with TextView label. The String is intended
	 * to represent the time in seconds, or minutes:seconds, and in that case,
	 * default behaviour of this method is to not reach to hours.
	 *
	 * @param timeLeftInMillis The remaining time in milliseconds.
	 * @return The formatted String.
	 */
	private static String formatTime(
			long timeLeftInMillis) {
		final long secondsLeftInTimer = TimeUnit.MILLISECONDS
                .toSeconds(timeLeftInMillis);

		// Under a minute only whole seconds are shown, truncated: 59999 ms shows "59" and 1999 ms
		// shows "1".
		if (secondsLeftInTimer > 59) {
			// hours not necessary now
			final long minutesLeftInTimer = TimeUnit.MILLISECONDS.
                    toMinutes(timeLeftInMillis);
			// Minutes wrap at 60 because hours are never shown: 3725000 ms (1 h 2 min 5 s) shows
			// "2:05".
			final long minutesLeftShown = minutesLeftInTimer % TimeUnit.HOURS
					.toMinutes(1);
			final long secondsLeftShown = secondsLeftInTimer % TimeUnit.MINUTES
                    .toSeconds(1);

			return String.format(Locale.ENGLISH, "%d:%02d", minutesLeftShown,
                    secondsLeftShown);
		} else {
			return secondsLeftInTimer + "";
		}
	}
}
