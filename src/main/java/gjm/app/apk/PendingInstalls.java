package gjm.app.apk;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Packages marked pending, in memory, with the time each was marked. DelayedCheckJob adds from a
 * background thread, so every method is synchronized.
 */
public class PendingInstalls {

  private Map<String, Long> marked = new HashMap<String, Long>();

  public synchronized boolean contains(String packageName) {
    return marked.containsKey(packageName);
  }

  public synchronized void add(String packageName) {
    marked.put(packageName, System.currentTimeMillis());
  }

  /**
   * The package and the time it was marked, or null when it is not pending.
   */
  public synchronized Map.Entry<String, Long> getPendingInfo(String packageName) {
    Long time = marked.get(packageName);
    return time == null ? null : new AbstractMap.SimpleEntry<String, Long>(packageName, time);
  }
}
