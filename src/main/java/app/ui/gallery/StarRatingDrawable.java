/*
 * Draws a five-slot star rating left to right: rounded full stars first, then one half star if the
 * rating exceeds the rounded count, then empty stars to fill five slots. Every slot is as wide as
 * the full-star image, and the intrinsic size reports that width times five.
 */
package app.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import gjm.app.util.ResourceHelper;

public class StarRatingDrawable extends Drawable {
    private float rating;
    private Drawable emptyStar;
    private Drawable halfStar;
    private Drawable fullStar;
    private int starWidth;
    private int starHeight;

    public StarRatingDrawable(float rate, Context context) {
        rating = rate;
        emptyStar = ResourceHelper.getDrawable(context, 52);
        halfStar = ResourceHelper.getDrawable(context, 51);
        fullStar = ResourceHelper.getDrawable(context, 50);
        starWidth = fullStar.getIntrinsicWidth();
        starHeight = fullStar.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: 3.4 rounds to 3 full stars, and 3.4 > 3 adds a half star, leaving 1 empty. 3.6
        // rounds to 4 full stars with no half star and 1 empty. A half star therefore shows only
        // when the fractional part is under one half.
        int drawnStars = Math.round(rating);
        Rect bounds = this.getBounds();
        int left = bounds.left;

        for (int i = 0; i < drawnStars; i++) {
            fullStar.setBounds(left, bounds.top, left + starWidth, bounds.bottom);
            fullStar.draw(canvas);
            left += starWidth;
        }

        if (rating > drawnStars) {
            halfStar.setBounds(left, bounds.top, left + starWidth, bounds.bottom);
            halfStar.draw(canvas);
            left += starWidth;
            drawnStars++;
        }

        // A rating above 5 makes this negative, and then the loop draws nothing.
        int emptyStars = 5 - drawnStars;
        for (int i = 0; i < emptyStars; i++) {
            // Empty stars use their own intrinsic height measured from the top, whereas full and
            // half stars stretch to the bottom of the bounds.
            emptyStar.setBounds(left, bounds.top, left + starWidth, bounds.top
                    + emptyStar.getIntrinsicHeight());
            emptyStar.draw(canvas);
            left += starWidth;
        }

    }

    @Override
    public int getIntrinsicHeight() {
        return starHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return starWidth * 5;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }
}
