package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import gjm.app.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one URL for every view that asked for it. Views are shown on the handler's thread: before
 * each message 2 the task posts which view that message is for, so getImageView follows the
 * messages in order.
 */
class LoadTask implements Runnable {

	volatile boolean running;

	volatile Bitmap bitmap;

	final ImageType type;

	final String url;

	private final ImageLoader loader;

	private final File file;

	private final List<ImageView> views = new ArrayList<ImageView>();

	// Read and written only on the handler's thread (and in the constructor, called there too).
	private ImageView current;

	private ImageCallback callback;

	LoadTask(ImageLoader loader, ImageView view, String url, File file, ImageType type) {
		this.loader = loader;
		this.url = url;
		this.file = file;
		this.type = type;
		views.add(view);
		current = view;
	}

	void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	void addView(ImageView view) {
		synchronized (views) {
			views.add(view);
		}
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	ImageView getImageView() {
		return current;
	}

	public void run() {
		// display submits the task again when a view joins before it started; one run is enough.
		synchronized (this) {
			if (running) {
				return;
			}
			running = true;
		}

		if (!file.exists()) {
			download();
		}
		if (file.exists()) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = ImageLoader.computeSampleSize(file,
					ImageLoader.appContext.getResources().getDisplayMetrics().widthPixels);
			ImageLoader.enableNativeAlloc(option);
			bitmap = BitmapFactory.decodeFile(file.getPath(), option);
		}

		loader.handler.obtainMessage(1, this).sendToTarget();
		synchronized (views) {
			for (final ImageView view : views) {
				loader.handler.post(new Runnable() {
					public void run() {
						current = view;
					}
				});
				loader.handler.obtainMessage(2, this).sendToTarget();
			}
		}
		if (callback != null) {
			callback.onImageLoaded(url, bitmap);
		}
		loader.pendingTasks.remove(url);
	}

	// Copies the url into the file; a failed copy leaves no file behind.
	private void download() {
		file.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			file.delete();
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}
}
