/*
 * Feeds a Gallery one ImageView per image path, taken from the app's semicolon-separated
 * imageUrls. Each view gets a scaled placeholder background, then passes its path and a per-app
 * cache file to the shared ImageLoader, which sets the image from cache or after loading. The
 * adapter remembers the views it creates so that recycleViews can drop their bitmaps when the
 * gallery is finished.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import app.imageloader.ImageLoader;
import app.imageloader.ImageType;
import gjm.app.model.AppInfo;
import gjm.app.apk.ApkFiles;
import gjm.app.util.ResourceHelper;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private AppInfo app;

	private Context context;

	private String[] paths;

	private ArrayList<ImageView> loadedViews;
	
	/**
	 * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so each item fills the gallery both
	 * ways.
	 */
	private int itemSize=-1;

	public GalleryAdapter(AppInfo app, Context context) {
		this.app = app;
		this.context = context;

		// With no imageUrls, paths stays null and getCount reports 0, so the gallery shows
		// nothing.
		if (!TextUtils.isEmpty(app.imageUrls)) {
			paths = app.imageUrls.split(";");
		}

		loadedViews = new ArrayList<ImageView>();
	}
	
	public void recycleViews() {
		for (ImageView v : loadedViews) {
			v.setImageBitmap(null);
		}
    	loadedViews.clear();
    }

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView img = null;
		if (convertView == null) {
			img = new ImageView(context);
			img.setAdjustViewBounds(true);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
			convertView=img;
			// Only newly created views are added; a reused convertView is already in the list.
			loadedViews.add(img);
		} else {
			img = (ImageView) convertView;
		}

		Bitmap bmp = ResourceHelper.getBitmap(context, 4);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Marking the bitmap denser than the screen shrinks it when drawn: at 240 dpi the density
		// becomes 300, so it draws at 240/300 = 0.8 of its pixel size.
		bmp.setDensity((int) (dm.densityDpi / 0.8f));
		Drawable bg=ResourceHelper.toDrawable(context, bmp);
		img.setBackgroundDrawable(bg);
		
		File f = ApkFiles.getCacheFile(app.id, paths[position]);
		ImageLoader.getInstance(context).display(img, paths[position], f, null, ImageType.Type_icon);
		return convertView;
	}

}
