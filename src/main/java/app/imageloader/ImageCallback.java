package app.imageloader;

import android.graphics.Bitmap;

/**
 * Called on the loader's worker thread once a load ends; the bitmap is null when it failed.
 */
public interface ImageCallback {

	void onImageLoaded(String url, Bitmap bitmap);
}
