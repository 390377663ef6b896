/*
 * Draws a LoadTask's bitmap into its bounds once the bitmap exists, then fades it from the set
 * alpha up to opaque over FADE_MS.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws nothing until the task's bitmap is there, then fades it in from the alpha set.
 */
class FadeDrawable extends Drawable {

	private static final int FADE_MS = 300;

	private final LoadTask task;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private int alpha = 255;

	private long start;

	FadeDrawable(LoadTask task) {
		this.task = task;
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap b = task.getBitmap();
		if (b == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The clock starts at the first draw that finds a bitmap, so no part of the fade is spent
		// while the image loads.
		if (start == 0) {
			start = now;
		}
		// With alpha 0 and 150 ms elapsed, done is 0.5 and the paint alpha is 127.
		float done = Math.min(1f, (now - start) / (float) FADE_MS);
		paint.setAlpha((int) (alpha + (255 - alpha) * done));
		canvas.drawBitmap(b, null, getBounds(), paint);
		// Redraws until the fade ends, after which the bitmap stays fully opaque.
		if (done < 1f) {
			invalidateSelf();
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
