/*
 * Centres one image view showing the app's rating as stars, with 5 dp above and below.
 */
package app.ui.gallery;

import static gjm.app.util.InstallChecker.dp;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gjm.app.model.AppInfo;

/**
 * Shows the app's rating as a row of stars.
 */
public class ReviewPanel extends LinearLayout {

    private ImageView stars;

    public ReviewPanel(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        setPadding(0, dp(context, 5), 0, dp(context, 5));
        stars = new ImageView(context);
        addView(stars, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(AppInfo app) {
        // Each bind builds a new StarRatingDrawable from the rating, so the stars follow the
        // latest app bound.
        stars.setImageDrawable(new StarRatingDrawable(app.rating, getContext()));
    }
}
