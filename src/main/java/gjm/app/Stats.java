/*
 * Counts how often each event number occurs, one integer per event in the "stats" preferences.
 */
package gjm.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts each event number in SharedPreferences.
 */
public class Stats {

  private SharedPreferences prefs;

  public Stats(Context context) {
    prefs = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
  }

  public synchronized void track(int event) {
    String key = "event" + event;
    // Event 7 increments key "event7", starting from 0; commit writes it synchronously.
    prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
  }
}
