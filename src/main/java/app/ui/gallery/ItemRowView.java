/*
 * Builds a tile for one app: a white column holding a light top line, the app icon and a
 * single-line title, followed by a bottom line, with a 2px line to the right of the column. The
 * three edge strips use slightly different greys. The icon comes from ImageLoader, given both the
 * remote icon URL and the local icon file that ApkFiles resolves for the item. bind repeats the
 * icon request and resets the title from the item stored at construction; it does not accept a
 * different item.
 */
package app.ui.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gjm.app.model.AppInfo;
import gjm.app.apk.ApkFiles;
import app.imageloader.ImageLoader;
import app.imageloader.ImageType;
import gjm.app.util.InstallChecker;
import gjm.app.util.ResourceHelper;

public class ItemRowView extends LinearLayout {

    private TextView titleText;
    private ImageView icon;
    private Context context;
    private AppInfo item;

    public ItemRowView(Context context, AppInfo item) {
        super(context);

        this.context = context;
        this.item = item;

        // These are raw pixels, not dp, unlike the margins further down.
        setPadding(5, 5, 5, 5);

        // initialize resources
        LinearLayout.LayoutParams topViewParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
        // The edge strip sizes are raw 2px values, so their thickness depends on screen density.
        LinearLayout topView = new LinearLayout(context);
        topView.setBackgroundColor(0xFFE7E7E7);
        topView.setLayoutParams(topViewParam);

        LinearLayout.LayoutParams rightViewParam = new LinearLayout.LayoutParams(2, LayoutParams.FILL_PARENT);
        LinearLayout rightView = new LinearLayout(context);
        rightView.setBackgroundColor(0xFFDFDFDF);
        rightView.setLayoutParams(rightViewParam);

        LinearLayout.LayoutParams bottomViewParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
        LinearLayout bottomView = new LinearLayout(context);
        bottomView.setBackgroundColor(0xFFCFCFCF);
        bottomView.setLayoutParams(bottomViewParam);

        // build UI
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout main = new LinearLayout(context);
        // main keeps the default horizontal orientation, which places the white column and the
        // right edge strip side by side.
        this.addView(main, mainParam);

        LinearLayout.LayoutParams bgParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Weight 1 lets the column take all the width left after the 2px right strip.
        bgParam.weight = 1.0f;
        LinearLayout bgLayout = new LinearLayout(context);
        // The top line is added before the icon so it sits above it; the bottom line is added last
        // for the same reason.
        bgLayout.addView(topView);
        bgLayout.setOrientation(LinearLayout.VERTICAL);
        bgLayout.setGravity(Gravity.CENTER);
        bgLayout.setBackgroundColor(0xffffffff);
        main.addView(bgLayout, bgParam);
        main.addView(rightView);

        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        iconParam.topMargin = InstallChecker.dp(context, 6);
        icon = new ImageView(context);
        icon.setBackgroundDrawable(ResourceHelper.getDrawable(context, 1));
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        // The null argument and the icon type are passed exactly as bind passes them, so both
        // calls make the same request.
        imageLoader.display(icon, item.iconUrl, ApkFiles.getIconFile(item), null,
                ImageType.Type_icon);
        bgLayout.addView(icon, iconParam);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParam.topMargin = textParam.bottomMargin = InstallChecker.dp(context, 5);
        titleText = new TextView(context);
        titleText.setTextColor(0xff555555);
        titleText.setText(item.title);
        // A single line with an end ellipsis keeps the tile height fixed however long the title
        // is.
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        bgLayout.addView(titleText, textParam);

        bgLayout.addView(bottomView);
    }

    public void bind() {
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.display(icon, item.iconUrl, ApkFiles.getIconFile(item), null,
                ImageType.Type_icon);
        titleText.setText(item.title);
    }
}
