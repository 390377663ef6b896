/*
 * Receives LoadTasks and acts on them on the thread that built the handler. Message 1 stores the
 * loaded bitmap in the cache matching the task's ImageType. Message 2 puts the bitmap on the
 * task's view and clears its placeholder background. A null bitmap does nothing in either case.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {
	
	final ImageLoader loader;
	
	LoaderHandler(ImageLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		final LoadTask task = (LoadTask) msg.obj;
		Bitmap cacheimg = task.getBitmap();
		
		switch (msg.what) {
		case 1:
			if (cacheimg != null) {
				if (task.type == ImageType.Type_icon) {
					loader.iconCache.put(task.url, task.bitmap);
				} else if ( task.type==ImageType.Type_capture ) {
					loader.diskCache.put(task.url, task.bitmap);
				}
			}
			break;
		case 2:
			if (cacheimg != null) {
				task.getImageView().setBackgroundDrawable(null);
				task.getImageView().setImageBitmap(cacheimg);
			}
			break;
		}
	}
}
