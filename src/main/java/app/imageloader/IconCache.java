/*
 * Holds one MemoryCache for the whole process, made on first call; the context argument goes
 * unused.
 */
package app.imageloader;

import android.content.Context;

public class IconCache extends MemoryCache {

	private static IconCache instance;

	public static synchronized IconCache getInstance(Context context) {
		if (instance == null) {
			instance = new IconCache();
		}
		return instance;
	}
}
