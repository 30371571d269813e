package com.cyvetro.miposaur.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.cyvetro.miposaur.data.BoxingPunchData;

/**
 * draws a punch effect that moves away from the lower corner and fades out
 * 
 */
public class BoxingPunchEffectDrawer extends AnimationDrawer {

	// default duration
	protected static final long PUNCH_EFFECT_DURATION = 500;

	// the next effect index
	protected static int nextEffectIndex = 0;

	// the start drawing position
	protected final float START_POS_X_RATIO = 0.2f;
	protected final float START_POS_Y_RATIO = 0.2f;

	// the start alpha
	protected final int START_ALPHA = 0xff;

	// the end position
	protected final float END_POS_X_RATIO = 0.4f;
	protected final float END_POS_Y_RATIO = 0.4f;

	// the end alpha
	protected final int END_ALPHA = 0;

	// the factor used in animation position
	protected final float POS_ANIMATION_FACTOR = 0.75f;

	// the factor used in alpha animation
	protected final float ALPHA_ANIMATION_FACTOR = 1.5f;

	// the offset distance from the starting point
	protected Point offset = new Point();

	// the bitmap for the effects
	protected Bitmap[] effectBitmaps;

	// the current bitmap index
	protected int currentEffectIndex = 0;

	// the boxing punch data
	protected BoxingPunchData data;

	// the paint used to draw the bitmap
	protected Paint paint = new Paint();

	// the scale ratio
	protected float drawRatio;

	/**
	 * create the punch effect drawer
	 * 
	 * @param data
	 * @param bitmaps
	 * @param ratio
	 */
	public BoxingPunchEffectDrawer(BoxingPunchData data, Bitmap[] bitmaps, float ratio) {
		super(PUNCH_EFFECT_DURATION);

		// initialize the bitmap
		this.data = data;
		this.effectBitmaps = bitmaps;
		this.drawRatio = ratio;

		// get the current effect index
		currentEffectIndex = nextEffectIndex;

		// The counter is static, so successive drawers cycle the bitmaps: with 3 bitmaps they take
		// 0, 1, 2, 0. An empty array throws ArithmeticException here.
		nextEffectIndex = (nextEffectIndex + 1) % effectBitmaps.length;
	}

	@Override
	public void runProgess(float progess) {
		// The power 0.75 moves fast early. At progress 0.5 the offset is already 59% of its
		// maximum of 0.2 scaled bitmap sizes.
		float ratio = (float) Math.pow(progess, POS_ANIMATION_FACTOR);
		offset.x = (int) (effectBitmaps[currentEffectIndex].getWidth() * drawRatio * START_POS_X_RATIO * ratio);
		offset.y = (int) (effectBitmaps[currentEffectIndex].getHeight() * drawRatio * START_POS_Y_RATIO * ratio);

		// determine the alpha
		ratio = (float)Math.pow(progess, ALPHA_ANIMATION_FACTOR);
		// The power 1.5 fades slowly at first. At 0.5, alpha = 255 - 90 = 165, and it reaches 0 at
		// progress 1.
		paint.setAlpha(START_ALPHA - (int)(START_ALPHA * ratio));
	}

	/**
	 * Before the first runProgess the offset is zero and the paint is fully opaque.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Scale comes before translate, so the translations are in canvas pixels.
		Matrix matrix = new Matrix();
		matrix.postScale(drawRatio, drawRatio);

		// LEFT starts near the bottom-left corner and drifts right and up. Every other type starts
		// near the bottom-right and drifts left and up.
		if (data.type == BoxingPunchData.TYPE.LEFT) {
			Point startPos = new Point(0, canvas.getHeight());

			startPos.x += effectBitmaps[currentEffectIndex].getWidth() * drawRatio * START_POS_X_RATIO;
			startPos.y -= effectBitmaps[currentEffectIndex].getHeight() * drawRatio * 1.2f;

			matrix.postTranslate(startPos.x + offset.x, startPos.y - offset.y);
		} else {
			Point startPos = new Point(canvas.getWidth(), canvas.getHeight());

			startPos.x -= effectBitmaps[currentEffectIndex].getWidth() * drawRatio * 1.2f;
			startPos.y -= effectBitmaps[currentEffectIndex].getHeight() * drawRatio * 1.2f;

			matrix.postTranslate(startPos.x - offset.x, startPos.y - offset.y);
		}

		canvas.drawBitmap(effectBitmaps[currentEffectIndex], matrix, paint);
	}

}
