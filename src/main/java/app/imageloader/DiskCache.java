/*
 * Holds one MemoryCache for the whole process, made on first call; the context argument goes
 * unused.
 */
package app.imageloader;

import android.content.Context;

public class DiskCache extends MemoryCache {

	private static DiskCache instance;

	public static synchronized DiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new DiskCache();
		}
		return instance;
	}
}
