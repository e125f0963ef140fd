package com.sponsorpay.view.countdowntimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sponsorpay.view.spinner.LoadingSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsSponsorPayViewsTest {

	@Test
	public void countdownShowsTheRemainingTimeAndSweep() {
		CountdownView countdown = new CountdownView(RuntimeEnvironment.getApplication(), 90000L);
		TextView label = (TextView) countdown.getChildAt(1);
		a sweep = (a) ((LayerDrawable) ((ImageView) countdown.getChildAt(0)).getDrawable()).getDrawable(0);
		assertEquals("1:30", label.getText().toString());
		assertEquals(360f, sweep.sweep, 0.01f);
		countdown.updateRemaining(31000L);
		assertEquals("59", label.getText().toString());
		assertEquals(236f, sweep.sweep, 0.01f);
		countdown.updateRemaining(95000L); // past the end: left as it was
		assertEquals("59", label.getText().toString());
	}

	@Test
	public void spinnerStartsAndStopsItsRotation() {
		LoadingSpinner spinner = new LoadingSpinner(RuntimeEnvironment.getApplication());
		View image = spinner.getChildAt(1);
		spinner.start();
		assertEquals(Animation.INFINITE, image.getAnimation().getRepeatCount());
		spinner.stop();
		assertNull(image.getAnimation());
	}
}
