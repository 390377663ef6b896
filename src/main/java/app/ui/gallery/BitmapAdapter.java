/*
 * Supplies Bitmaps from a plain list to an IndicatorGallery, showing each one in an ImageView
 * whose width and height both come from the gallery's itemSize. IndicatorGallery swaps in a new
 * list by assigning items directly and then notifying, so getCount and getView read whichever list
 * is current.
 */
package app.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import gjm.app.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

class BitmapAdapter extends BaseAdapter {
    List items = null;
    final IndicatorGallery gallery;

    BitmapAdapter(IndicatorGallery gallery) {
        this.items = new ArrayList();
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // Only newly created views get layout params, so recycled views keep the size they were
        // given when they were first built.
        if (convertView == null) {
            imageView = new ImageView(this.gallery.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new Gallery.LayoutParams(this.gallery.itemSize,
                    this.gallery.itemSize));
        } else {
            imageView = (ImageView) convertView;
        }

        // Every element must be a Bitmap, or this cast throws; a new Drawable is built on each
        // call, even for a recycled view.
        Bitmap item = (Bitmap) this.items.get(position);
        Drawable drawableImage = ResourceHelper.toDrawable(this.gallery.getContext(), item);
        imageView.setImageDrawable(drawableImage);
        return imageView;
    }
}
