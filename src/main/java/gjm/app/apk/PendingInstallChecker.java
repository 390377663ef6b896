package gjm.app.apk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import gjm.app.AppContext;

import java.util.Map;

public class PendingInstallChecker {

  /**
   * True when the package manager shows the package installed or updated after the time it was
   * marked; false for a package it doesn't know.
   */
  public static boolean isInstallComplete(Map.Entry<String, Long> info) {
    try {
      PackageInfo pi = AppContext.context.getPackageManager().getPackageInfo(info.getKey(), 0);
      return pi.lastUpdateTime > info.getValue();
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
