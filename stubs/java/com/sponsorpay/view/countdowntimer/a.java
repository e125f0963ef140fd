// Replacement for the SponsorPay SDK's countdown sweep drawable: a white arc of the given sweep,
// starting at the top, over its bounds.
package com.sponsorpay.view.countdowntimer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class a extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	float sweep;

	public a() {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
	}

	public void a(float sweepDegrees) {
		sweep = sweepDegrees;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		RectF oval = new RectF(getBounds());
		oval.inset(2f, 2f);
		canvas.drawArc(oval, -90f, sweep, false, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
