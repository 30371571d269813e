/*
 * Draws one decoded drawable bitmap that never ends or animates, centred on a chosen point. The
 * constructor decodes the bitmap and creates an identity matrix. setPosition rewrites the matrix
 * and draw uses it. After destroy recycles the bitmap, draw and setPosition no longer use it.
 */
package com.cyvetro.miposaur.drawer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapAnimationDrawer extends AnimationDrawer {
	protected Resources res;
	protected Bitmap bitmap;
	protected BitmapFactory.Options bitmapFactoryOption;
	protected Matrix matrix;
	
	public BitmapAnimationDrawer(Resources res, int drawableId) {
		// With a duration of 0, the base runStep never calls runProgess.
		super(0);
		
		this.res = res;
		
		bitmapFactoryOption = new BitmapFactory.Options();
		// Disabling inScaled decodes the image at its stored pixel size, with no density scaling.
		bitmapFactoryOption.inScaled = false;
		bitmap = BitmapFactory.decodeResource(res, drawableId, bitmapFactoryOption);
		
		matrix = new Matrix();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		if (bitmap != null) {
			// Nulling the field after recycling makes the null checks in draw and setPosition skip
			// the freed bitmap.
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public boolean isEnd() {
		// always return false to make it displayed permanently
		return false;
	}

	@Override
	public void runProgess(float progess) {
		// do nothing
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}
	
	/**
	 * set the position of the bitmap drawn
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y)
	{
		// Resetting first keeps repeated calls from adding their translations together.
		matrix.reset();
		if (bitmap != null) {
			// Integer halving centres the bitmap on (x, y): a 101 px wide bitmap at x = 200 starts
			// at 150.
			matrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
		}
	}
	
	/**
	 * get bitmap
	 * @return
	 */
	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
