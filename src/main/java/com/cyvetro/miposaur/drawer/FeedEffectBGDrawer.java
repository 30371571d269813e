package com.cyvetro.miposaur.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

/**
 * feed effect background drawer
 */
public class FeedEffectBGDrawer extends AnimationDrawer {
	// the bg bitmap
	private Bitmap bgBitmap;
	private Paint bgPaint;

	// the matrix used to scale the bg bitmap
	private Matrix bgMatrix;

	// the scale ratio
	private float bgScale;

	// the speed of the bg rotate
	private static final long SPEED = 20000;

	// the target rect
	private Rect targetRect;

	public FeedEffectBGDrawer(long duration, Bitmap bitmap, Rect target) {
		super(duration);

		bgBitmap = bitmap;

		// runProgess(0) below reads bgBitmap, targetRect and bgScale, so all three must be set
		// first. It also gives draw a non-null matrix.
		targetRect = target;

		// get the scale ratio of the bg bitmap
		float sizeLength = (float)Math.sqrt(target.width() * target.width() + target.height() * target.height());
		// The bitmap width is stretched to the target's diagonal. A 300x400 rect (diagonal 500)
		// with a 250 px bitmap gives scale 2.
		bgScale = sizeLength / bitmap.getWidth();

		// apply empty progress
		runProgess(0);

		// create the paint
		bgPaint = new Paint();
	}

	@Override
	public void runStep(long step) {
		// Rotation ignores startTime and duration. The phase repeats every 20000 ms, turning 180
		// degrees per cycle.
		progess += step;

		float phase = (progess % SPEED) / (float) SPEED;

		runProgess(phase);
	}

	@Override
	public void runProgess(float phase) {
		bgMatrix = new Matrix();
		bgMatrix.postScale(bgScale, bgScale);
		bgMatrix.postRotate(180 * phase, bgBitmap.getWidth() / 2 * bgScale, bgBitmap.getHeight() / 2 * bgScale);

		// translate to the center
		float x = targetRect.centerX() - bgBitmap.getWidth() / 2 * bgScale;
		float y = targetRect.centerY() - bgBitmap.getHeight() / 2 * bgScale;

		bgMatrix.postTranslate(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bgBitmap, bgMatrix, bgPaint);
	}

	public void setColor(int color)
	{
		// LIGHTEN keeps, per channel, the lighter of the color and the bitmap pixel.
		bgPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.LIGHTEN));
	}
}
