package com.cyvetro.miposaur.drawer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.cyvetro.miposaur.R;

/**
 * draws the MiP robot selection image on the left or right side of the view
 * 
 */
public class SelectMipRobotDrawer extends AnimationDrawer {
	public enum MODE {
		LEFT, RIGHT,
	}

	// the mode of the drawer
	private MODE mode;

	// the resources used to retrieve the bitmap
	private Resources res;

	// the frame duration
	private final long FRAME_DURATION = 100;

	// the bitmap to be drawn
	private Bitmap bitmap;

	// the scale ratio
	private float scaleRatio;

	// the current drawableId displayed
	private int drawableId = -1;

	// the bitmap options
	private BitmapFactory.Options bitmapOption;

	// the matrix used to draw
	private Matrix matrix;

	/**
	 * create the select MiP robot drawer
	 * 
	 * @param resources
	 * @param mode
	 * @param viewRect
	 * @param scaleRatio
	 */
	public SelectMipRobotDrawer(Resources resources, MODE mode, Rect viewRect, float scaleRatio) {
		// Zero duration with isEnd always false keeps this drawer shown indefinitely, and runStep
		// never calls runProgess.
		super(0);

		this.res = resources;
		this.mode = mode;
		this.scaleRatio = scaleRatio;

		bitmapOption = new BitmapFactory.Options();
		bitmapOption.inScaled = false;

		// load the selection image
		drawableId = R.drawable.select_mip_robot;
		bitmap = BitmapFactory.decodeResource(res, drawableId, bitmapOption);

		matrix = new Matrix();

		// For RIGHT, the negative x scale mirrors around x = 0, so translating by the view width
		// places the mirrored image against the right edge.
		if (mode == MODE.LEFT) {
			// Scale precedes translate, so the vertical offset uses the scaled height from
			// getBitmapHeight to center the image on the view.
			matrix.postScale(scaleRatio, scaleRatio);
			// determine the start of the animation
			matrix.postTranslate(0, viewRect.centerY() - getBitmapHeight() / 2);

		} else if (mode == MODE.RIGHT) {
			// mirror the bitmap horizontally
			matrix.postScale(-scaleRatio, scaleRatio);

			// determine the start of the animation
			matrix.postTranslate(viewRect.width(), viewRect.centerY() - getBitmapHeight() / 2);
		}
	}

	@Override
	public void destroy() {
		super.destroy();

		// Recycles the bitmap, so draw must not be called after destroy.
		bitmap.recycle();
		bitmap = null;
	}

	@Override
	public boolean isEnd() {
		return false;
	}

	@Override
	public void runProgess(float progess) {
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, null);
	}

	private void startAnimation() {
		drawableId = 0;
	}

	public int getBitmapWidth() {
		// Returns the scaled bitmap size, truncated to int.
		return (int) (bitmap.getWidth() * scaleRatio);
	}

	public int getBitmapHeight() {
		return (int) (bitmap.getHeight() * scaleRatio);
	}
}
