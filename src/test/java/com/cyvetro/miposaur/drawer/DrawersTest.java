/*
 * Robolectric tests with native graphics that draw each AnimationDrawer onto a new transparent
 * ARGB bitmap and read pixels back to check placement, fading, turning and tinting. Time moves
 * only through runStep, whose steps add up, and draw renders the state those steps reached.
 * Because a new bitmap starts at 0, a pixel of 0 shows that nothing was drawn there.
 */
package com.cyvetro.miposaur.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.cyvetro.miposaur.R;
import com.cyvetro.miposaur.data.BoxingPunchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawersTest {
	// the selection placeholder: 48 x 64, a triangle pointing right whose left edge spans the height
	private static final int PURPLE = 0xFF7B1FA2;

	/**
	 * These are the test application's resources, so the drawers load the app's own drawables.
	 */
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	private static Bitmap draw(AnimationDrawer drawer, int width, int height) {
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawer.draw(new Canvas(target));
		return target;
	}

	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static BoxingPunchEffectDrawer punch(BoxingPunchData.TYPE type) {
		// the next bitmap's index is shared by all drawers, so every one of these is red
		Bitmap red = solid(100, 100, Color.RED);
		return new BoxingPunchEffectDrawer(new BoxingPunchData(type), new Bitmap[] { red, red, red }, 1);
	}

	private static int alpha(AnimationDrawer drawer, int x, int y) {
		// Reads one pixel's alpha from a 400 × 400 draw.
		return Color.alpha(draw(drawer, 400, 400).getPixel(x, y));
	}

	@Test
	public void timingWaitsForStartTimeAndEndsAtOne() {
		// a 100 x 100 LEFT effect on 400 x 400 always covers (70, 330)
		BoxingPunchEffectDrawer drawer = punch(BoxingPunchData.TYPE.LEFT);
		// With start time 100 and duration 500, the fade runs from 100 ms to 600 ms of total
		// steps.
		drawer.startTime = 100;
		assertEquals(500, drawer.getDuration());

		// Reaching the start time exactly leaves the effect fully opaque.
		drawer.runStep(100);
		assertEquals(255, alpha(drawer, 70, 330));

		// (350 - 100) / 500 = 0.5: alpha 255 - 255 * 0.5^1.5
		drawer.runStep(250);
		// 0.5^1.5 = 0.354, and 255 - 90.2 = 164.8, which reads back as 165.
		assertEquals(165, alpha(drawer, 70, 330));

		drawer.runStep(250);
		// At exactly 600 ms the effect has not ended. One more millisecond ends it, so the end
		// lies strictly past start plus duration.
		assertFalse(drawer.isEnd());
		drawer.runStep(1);
		assertTrue(drawer.isEnd());
		assertEquals(0, alpha(drawer, 70, 330));
	}

	@Test
	public void zeroDurationNeverRuns() {
		BoxingPunchEffectDrawer drawer = punch(BoxingPunchData.TYPE.LEFT);
		// With no duration the fade never begins, so the effect stays fully opaque however long
		// the step.
		drawer.duration = 0;
		drawer.runStep(250);
		assertEquals(255, alpha(drawer, 70, 330));
	}

	// on an xhdpi display too the image keeps its own pixel size
	@Test
	@Config(qualifiers = "xhdpi")
	public void bitmapDrawerCentresTheImageUntilDestroyed() {
		BitmapAnimationDrawer drawer = new BitmapAnimationDrawer(res, R.drawable.select_mip_robot);
		// 48 x 64 centred on (100, 100): the top-left corner is (76, 68)
		drawer.setPosition(100, 100);
		// Ten seconds of steps do not end a plain bitmap drawer.
		drawer.runStep(10000);
		assertFalse(drawer.isEnd());

		Bitmap drawn = draw(drawer, 200, 200);
		assertEquals(PURPLE, drawn.getPixel(76, 68));
		// (122, 100) lies on the tip's row near the right edge at 123, and (124, 100) is one
		// column past the 48 px width.
		assertEquals(PURPLE, drawn.getPixel(122, 100));
		assertEquals(0, drawn.getPixel(75, 68));
		assertEquals(0, drawn.getPixel(76, 67));
		assertEquals(0, drawn.getPixel(124, 100));

		// After destroy, the drawer draws nothing.
		drawer.destroy();
		assertEquals(0, draw(drawer, 200, 200).getPixel(80, 100));
	}

	@Test
	public void bitmapDrawerOfANonBitmapResourceDrawsNothing() {
		BitmapAnimationDrawer drawer = new BitmapAnimationDrawer(res, R.layout.activity_mip_robot);
		drawer.setPosition(100, 100);
		// A layout id decodes to no bitmap, and draw then paints nothing instead of throwing.
		assertNull(drawer.getBitmap());
		assertTrue(draw(drawer, 200, 200).sameAs(solid(200, 200, 0)));
	}

	@Test
	public void punchEffectsTakeTheBitmapsInTurn() {
		Bitmap[] bitmaps = { solid(100, 100, Color.RED), solid(100, 100, Color.GREEN), solid(100, 100, Color.BLUE) };
		// The shared counter may have been moved by earlier drawers, so the first colour is not
		// known in advance.
		int first = -1;
		for (int i = 0; i < 4; i++) {
			BoxingPunchEffectDrawer drawer = new BoxingPunchEffectDrawer(new BoxingPunchData(BoxingPunchData.TYPE.RIGHT), bitmaps, 1);
			int color = draw(drawer, 400, 400).getPixel(330, 330);
			if (first < 0) {
				// The first colour shows where the counter stood. Each later drawer must take the
				// next bitmap and wrap after the third, which the fourth run checks.
				first = color == Color.RED ? 0 : color == Color.GREEN ? 1 : 2;
			}
			assertEquals(bitmaps[(first + i) % 3].getPixel(0, 0), color);
		}
	}

	// (x, y) is the effect's top corner on the side of outsideX, with nothing beyond it
	private static void assertCorner(BoxingPunchEffectDrawer drawer, int x, int y, int outsideX, int alpha) {
		// outsideX is one column past the corner, and y - 1 is the row just above it.
		Bitmap drawn = draw(drawer, 400, 400);
		assertEquals(alpha, Color.alpha(drawn.getPixel(x, y)));
		assertEquals(0, drawn.getPixel(outsideX, y));
		assertEquals(0, drawn.getPixel(x, y - 1));
	}

	@Test
	public void punchEffectsDriftFromTheirCornerAndFade() {
		// LEFT starts at (0 + 20, 400 - 120); after 250 ms it has moved 11 px right and up
		BoxingPunchEffectDrawer left = punch(BoxingPunchData.TYPE.LEFT);
		// The 100 px image first fills x 20 to 119 and y 280 to 379.
		assertCorner(left, 20, 280, 19, 255);
		left.runStep(250);
		// After 250 ms it has moved 11 px each way and faded to 165, the alpha at half of the 500
		// ms duration.
		assertCorner(left, 31, 269, 30, 165);

		// RIGHT starts with its right edge at 400 - 120 + 100 and moves left and up
		BoxingPunchEffectDrawer right = punch(BoxingPunchData.TYPE.RIGHT);
		// The right edge at 380 is exclusive, so 379 is the last filled column and 380 stays
		// empty.
		assertCorner(right, 379, 280, 380, 255);
		right.runStep(250);
		assertCorner(right, 368, 269, 369, 165);
		right.runStep(250);
		// (330, 330) is still under the drifted image, yet its alpha is 0 at the full 500 ms.
		assertEquals(0, alpha(right, 330, 330));
	}

	// left half red, right half blue
	private static Bitmap halves() {
		Bitmap bitmap = solid(10, 10, Color.BLUE);
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 10; y++) {
				bitmap.setPixel(x, y, Color.RED);
			}
		}
		return bitmap;
	}

	@Test
	public void feedBackgroundCoversTheDiagonalAndTurns() {
		// a 30 x 40 rect has a diagonal of 50: the 10 px bitmap is drawn 50 x 50 around (115, 120)
		FeedEffectBGDrawer drawer = new FeedEffectBGDrawer(1000, halves(), new Rect(100, 100, 130, 140));
		Bitmap drawn = draw(drawer, 200, 200);
		// The 50 × 50 square spans x 90 to 139 and y 95 to 144, with red on the left, blue on the
		// right and nothing outside.
		assertEquals(Color.RED, drawn.getPixel(90, 95));
		assertEquals(Color.BLUE, drawn.getPixel(139, 144));
		assertEquals(0, drawn.getPixel(89, 95));
		assertEquals(0, drawn.getPixel(140, 144));

		// half of the 20 s turn is 90 degrees: the red half is now on top
		drawer.runStep(10000);
		drawn = draw(drawer, 200, 200);
		// Above the centre is red and below it is blue.
		assertEquals(Color.RED, drawn.getPixel(115, 100));
		assertEquals(Color.BLUE, drawn.getPixel(115, 140));

		// the turn starts again every 20 s, whatever the duration
		drawer.runStep(10000);
		drawn = draw(drawer, 200, 200);
		// At 20 s the angle is back at 0, so red is on the left again.
		assertEquals(Color.RED, drawn.getPixel(95, 120));
		assertEquals(Color.BLUE, drawn.getPixel(135, 120));
	}

	@Test
	public void feedBackgroundIsLightenedByItsColor() {
		FeedEffectBGDrawer drawer = new FeedEffectBGDrawer(1000, halves(), new Rect(100, 100, 130, 140));
		drawer.setColor(Color.GREEN);
		Bitmap drawn = draw(drawer, 200, 200);
		// Each channel takes the larger of image and colour: red (255, 0, 0) with green (0, 255,
		// 0) gives yellow, and blue with green gives cyan.
		assertEquals(Color.YELLOW, drawn.getPixel(95, 120));
		assertEquals(Color.CYAN, drawn.getPixel(135, 120));
	}

	@Test
	public void selectionImageSitsOnItsSideCentredVertically() {
		// scaled by 2 to 96 x 128, centred on y = 150: top at 86
		Rect view = new Rect(0, 0, 400, 300);
		SelectMipRobotDrawer left = new SelectMipRobotDrawer(res, SelectMipRobotDrawer.MODE.LEFT, view, 2);
		assertEquals(96, left.getBitmapWidth());
		assertEquals(128, left.getBitmapHeight());
		Bitmap drawn = draw(left, 400, 300);
		// LEFT puts the flat edge at x 0. The top row, 86, is filled and row 85 is empty.
		assertEquals(PURPLE, drawn.getPixel(0, 86));
		assertEquals(0, drawn.getPixel(0, 85));
		// (90, 150) is on the tip's row, (96, 150) is one past the 96 px width, and (90, 88) lies
		// outside the slanted top edge.
		assertEquals(PURPLE, drawn.getPixel(90, 150));
		assertEquals(0, drawn.getPixel(96, 150));
		assertEquals(0, drawn.getPixel(90, 88));

		// RIGHT is mirrored against the right edge: its flat side is there, its tip points left
		SelectMipRobotDrawer right = new SelectMipRobotDrawer(res, SelectMipRobotDrawer.MODE.RIGHT, view, 2);
		drawn = draw(right, 400, 300);
		// The image fills columns 304 to 399: the flat edge is at 399, the tip reaches towards
		// 304, and 303 is just outside.
		assertEquals(PURPLE, drawn.getPixel(399, 86));
		assertEquals(0, drawn.getPixel(399, 85));
		assertEquals(PURPLE, drawn.getPixel(309, 150));
		assertEquals(0, drawn.getPixel(303, 150));
		assertEquals(0, drawn.getPixel(309, 88));
	}
}
