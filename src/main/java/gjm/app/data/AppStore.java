/*
 * Holds the catalogue's AppInfo list in memory for lookups by id or package name, returning null
 * when nothing matches. Per-app statuses are kept under keys "status" plus the id, and the
 * auto-download ids under "autoDownload", in the private preferences file "store".
 */
package gjm.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import gjm.app.model.AppInfo;

import java.util.List;

/**
 * The catalogue's apps in memory; per-app statuses and the auto-download ids in SharedPreferences.
 */
public class AppStore {

  private List apps;
  private SharedPreferences prefs;

  public AppStore(Context context, List apps) {
    this.apps = apps;
    prefs = context.getSharedPreferences("store", Context.MODE_PRIVATE);
  }

  public AppInfo getAppById(int id) {
    for (Object o : apps) {
      if (((AppInfo) o).id == id) {
        return (AppInfo) o;
      }
    }
    return null;
  }

  public AppInfo getAppByPackage(String packageName) {
    for (Object o : apps) {
      if (((AppInfo) o).packageName.equals(packageName)) {
        return (AppInfo) o;
      }
    }
    return null;
  }

  public String getStatus(int id) {
    // Statuses are stored as strings, so setStatus(3, 3) reads back as "3", and an app whose
    // status was never set gives the empty string.
    return prefs.getString("status" + id, "");
  }

  public void setStatus(int id, int status) {
    prefs.edit().putString("status" + id, String.valueOf(status)).commit();
  }

  public String getAutoDownloadIds() {
    return prefs.getString("autoDownload", "");
  }

  public void clearAutoDownload() {
    prefs.edit().remove("autoDownload").commit();
  }
}
