/*
 * A horizontal row of equal-width thumbnails, one for each entry of the item's imageUrls split on
 * ';'. Child i is tagged with i and shows imageUrls[i]. A tap passes that index to the listener
 * through ThumbnailClickListener. loadImages asks ImageLoader for each child's image, using the
 * URL and a local file from ApkFiles. clearImages puts back the placeholder and asks the loader to
 * recycle each bitmap. The placeholder's aspect ratio sets the thumbnail height.
 */
package app.ui.gallery;

import static gjm.app.util.InstallChecker.dp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gjm.app.model.AppInfo;
import gjm.app.apk.ApkFiles;
import app.imageloader.ImageLoader;
import app.imageloader.ImageType;
import gjm.app.util.ResourceHelper;

import java.io.File;

public class ThumbnailStrip extends LinearLayout {

    private String[] imageUrls;
    private int leftInset = 0;
    private int rightInset = 0;
    private Context context;
    private AppInfo item;
    SelectionListener listener = null;
    private Bitmap placeholder;
    private Drawable placeholderDrawable;
    private ImageLoader imageLoader;

    public ThumbnailStrip(Context context, AppInfo item, int leftInset, int rightInset) {
        super(context);

        this.context = context;
        this.item = item;
        this.leftInset = leftInset;
        this.rightInset = rightInset;

        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        imageLoader = ImageLoader.getInstance(this.getContext());
        placeholder = ResourceHelper.getBitmap(this.context, 4);
        placeholderDrawable = new BitmapDrawable(placeholder);

        // split drops trailing empty entries, so "a;b;" gives two thumbnails, while an empty
        // string still gives one entry and one thumbnail.
        imageUrls = this.item.imageUrls.split(";");
        buildThumbnails();
        loadImages();
    }

    private void buildThumbnails() {
        int imageCount = imageUrls.length;
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int padding = dp(context, 3);

        setPadding(padding, padding, padding, padding);

        for (int i = 0; i < imageCount; i++) {
            ImageView itemView = new ImageView(this.context);

            itemView.setBackgroundDrawable(placeholderDrawable);
            itemView.setTag(Integer.valueOf(i));
            itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LayoutParams thumbnailParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            thumbnailParam.weight = 1f;
            thumbnailParam.rightMargin = thumbnailParam.leftMargin = dp(this.context, 2);
            // Example with 1px per dp: a 480 screen, 3px padding, 2px margins, 5px insets and 3
            // images give (480-6-12-5-5)/3=150 per thumbnail.
            thumbnailParam.width = (screenWidth - padding * 2 - (thumbnailParam.leftMargin + thumbnailParam.rightMargin)
                    * imageCount - this.leftInset - this.rightInset)
                    / imageCount;
            // Keeps the placeholder's aspect ratio; for example, a 200x300 placeholder makes a
            // 150-wide thumbnail 225 high.
            thumbnailParam.height = (int) (thumbnailParam.width * (placeholder.getHeight() * 1f / placeholder
                    .getWidth()));
            this.addView(itemView, thumbnailParam);
            itemView.setOnClickListener(new ThumbnailClickListener(this));
        }
    }

    public void loadImages() {
        if (imageUrls != null) {
            // The loop is bounded by the child count and indexes imageUrls, so it relies on one
            // child per URL, in the same order.
            for (int i = 0; i < this.getChildCount(); i++) {
                File imageFile = ApkFiles.getImageFile(this.item.packageName, imageUrls[i]);
                imageLoader.display((ImageView) this.getChildAt(i), imageUrls[i], imageFile, null,
                        ImageType.Type_capture);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void clearImages() {
        for (int i = 0; i < this.getChildCount(); i++) {
            ImageView item1 = (ImageView) this.getChildAt(i);
            item1.setImageBitmap(null);
            item1.setBackgroundDrawable(placeholderDrawable);
            // Recycles the cached bitmap by URL and capture type after the view has stopped
            // referencing it.
            imageLoader.recycleBitmap(imageUrls[i], ImageType.Type_capture);
        }
    }

}
