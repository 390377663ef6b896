/*
 * Lays out a horizontal row holding a 48 dp square icon and, 10 dp to its right, a 16 sp title,
 * both centred vertically inside 5 dp padding. bind fills both from an AppInfo.
 */
package app.ui.gallery;

import static gjm.app.util.InstallChecker.dp;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.imageloader.ImageLoader;
import app.imageloader.ImageType;
import gjm.app.apk.ApkFiles;
import gjm.app.model.AppInfo;

/**
 * A row with the app's icon and title.
 */
public class HeaderView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;

    public HeaderView(Context context) {
        super(context);

        // Centring vertically lines up the single-line title with the middle of the taller icon.
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(context, 5), dp(context, 5), dp(context, 5), dp(context, 5));

        iconView = new ImageView(context);
        addView(iconView, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.leftMargin = dp(context, 10);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xff424347);
        addView(titleView, titleParam);
    }

    public void bind(AppInfo app) {
        // The icon goes through the shared ImageLoader from iconUrl, cached in the app's icon file
        // (PACKAGE.icon), with no callback; the title is set at once.
        ImageLoader.getInstance(getContext()).display(iconView, app.iconUrl,
                ApkFiles.getIconFile(app), null, ImageType.Type_icon);
        titleView.setText(app.title);
    }
}
