/*
 * Small Android helpers: converts dp to pixels, checks whether a package is installed, and formats
 * a timestamp.
 */
package gjm.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InstallChecker {

  public static int dp(Context context, int dip) {
    // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * False for a null package or one the package manager doesn't know.
   */
  public static boolean isInstalled(Context context, String packageName) {
    if (packageName == null) {
      return false;
    }
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static String formatTime(long time) {
    // The timestamp is formatted in the device's default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
  }
}
