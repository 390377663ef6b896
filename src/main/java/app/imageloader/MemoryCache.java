/*
 * Synchronized map from key to bitmap, with no size limit or eviction. Empty keys and null or
 * recycled bitmaps are never stored, and get drops any entry it finds recycled, returning null as
 * for a miss.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, Bitmap> entries = new LinkedHashMap<String, Bitmap>();
    
    public synchronized Bitmap get(String key) {
        if ( TextUtils.isEmpty(key) ) return null;
        
        Bitmap entry = entries.get(key);
        if (entry == null) {
            return null;
        } 
        
        if ( entry.isRecycled() ) {
            entries.remove(key);
            return null;
        }
        
        return entry;
    }
    
    public synchronized void put(String key, Bitmap img) {
        if ( TextUtils.isEmpty(key) ) return;
        
        if ( img==null || img.isRecycled() ) return;
        
        entries.put(key, img);
    }

}
