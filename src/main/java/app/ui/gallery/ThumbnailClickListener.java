/*
 * Turns a thumbnail tap into onSelect with the index stored in the view's tag; the strip's
 * listener must already be set.
 */
package app.ui.gallery;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailStrip strip;

    ThumbnailClickListener(ThumbnailStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        this.strip.listener.onSelect(index);
    }
}
