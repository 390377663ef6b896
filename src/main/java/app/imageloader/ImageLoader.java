/*
 * Loads bitmaps for ImageViews on a pool of two threads, keeping one LoadTask per URL so several
 * views asking for the same image share a single load. display first checks the icon or capture
 * cache chosen by ImageType. On a miss it shows a FadeDrawable at alpha 0 as a placeholder and
 * queues the task. LoaderHandler takes finished tasks, caches their results and sets the bitmaps
 * on views.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	IconCache iconCache;
	
	DiskCache diskCache;
	
	Handler handler;	
	
	private ExecutorService executor;

	private static ImageLoader instance;

	ConcurrentHashMap<String, LoadTask> pendingTasks;
	
	static Context appContext;
	
	private int threadCount = 2;

	private ImageLoader(Context context) {
		handler = new LoaderHandler(this);
		pendingTasks = new ConcurrentHashMap<String, LoadTask>();
		executor = Executors.newFixedThreadPool(this.threadCount);
		appContext = context;
		
		iconCache = IconCache.getInstance(appContext);
		diskCache = DiskCache.getInstance(appContext);
	}
	
	// Rounds the width ratio up to the next power of two.
	static int computeSampleSize(File from, final int bestWidth) {
		// For a 1000 px width and bestWidth 100, the ratio is 10, which rounds up to 16. A width of
		// 399 gives 3 and rounds up to 4. A failed decode gives outWidth -1 and returns 1. bestWidth
		// 0 throws ArithmeticException.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(from.getPath(), option);
		int ratio = option.outWidth / bestWidth;
		if (ratio < 2) {
			return 1;
		}

		// The first loop finds the smallest exponent whose power of two reaches the ratio, and the
		// second counts up to that power, so next ends equal to it.
		int base = 1;
		for (;;) {
			double p = Math.pow(2, base);
			if (p >= ratio) {
				break;
			}
			base++;
		}

		int next = 1;
		for (;;) {
			double p = Math.pow(2, base);
			if (next >= ratio && next >= p) {
				break;
			}
			next += 1;

		}

		return next;
	}
	
	// Rounds the width ratio up to the next power of two.
	static int computeSampleSize(byte[] from, final int bestWidth) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		// Uses the same rounding as the File overload but reads the bounds from the bytes;
		// undecodable data gives outWidth -1 and a sample size of 1.
		BitmapFactory.decodeByteArray(from, 0, from.length, option);
		int ratio = option.outWidth / bestWidth;
		if (ratio < 2) {
			return 1;
		}

		int base = 1;
		for (;;) {
			double p = Math.pow(2, base);
			if (p >= ratio) {
				break;
			}
			base++;
		}

		int next = 1;
		for (;;) {
			double p = Math.pow(2, base);
			if (next >= ratio && next >= p) {
				break;
			}
			next += 1;

		}

		return next;
	}
	
	public static synchronized ImageLoader getInstance(Context context) {
		// Each call replaces the static context, but the caches and the pool keep what the first
		// call built.
		appContext=context;

		if (instance == null) {
			instance = new ImageLoader(context);
		}

		return instance;
	}
	
	static void enableNativeAlloc(BitmapFactory.Options option) {
		try{
			// Sets the hidden inNativeAlloc field by reflection where the platform has it; any
			// failure is ignored and leaves the options unchanged.
			Field field=option.getClass().getDeclaredField("inNativeAlloc");
			field.setAccessible(true);
			field.setBoolean(option, true);
		} catch (Exception e) {
			
		}
	}

	public void display(ImageView img, String url, File file, ImageCallback callback, ImageType type) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (img == null) {
			return;
		}

		Bitmap cacheimg = null;
		if (type == ImageType.Type_icon) {
			cacheimg = iconCache.get(url);
			
		} else if (type==ImageType.Type_capture) {
			cacheimg = diskCache.get(url);
		}

		if (cacheimg != null) {
			// Clears the placeholder background so only the cached bitmap shows.
			img.setBackgroundDrawable(null);
			img.setImageBitmap(cacheimg);
			return;
			
		} else {

			LoadTask task = pendingTasks.get(url);
			if (task == null) {
				task = new LoadTask(this, img, url, file, type);
				pendingTasks.put(url, task);
				if (callback != null) {
					task.setCallback(callback);
				}
				
			} else {
				// A callback passed on this path is not attached; only the call that created the
				// task registers one.
				task.addView(img);
			}

			
			FadeDrawable fd = new FadeDrawable(task);
			fd.setAlpha(0);
			img.setImageDrawable(fd);
			// A task that is already running is not submitted again; the new view waits on it.
			if (!task.running) {
				executor.execute(task);
			}
		}

	}

	public void recycleBitmap(String url, ImageType type) {

		Bitmap b = null;
		
		if (type == ImageType.Type_icon) {
			b = iconCache.get(url);
		} else if ( type==ImageType.Type_capture) {
			b=diskCache.get(url);
		}
		
		// Recycling frees the pixels in place, so no view may still be drawing this bitmap.
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
	}

}
