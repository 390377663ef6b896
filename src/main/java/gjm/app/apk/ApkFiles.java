package gjm.app.apk;

import android.os.Environment;

import gjm.app.model.AppInfo;

import java.io.File;

/**
 * The apk, icon and image files of the apps, in one folder on external storage, named from their
 * arguments.
 */
public class ApkFiles {

  private static File getDir() {
    return new File(Environment.getExternalStorageDirectory(), "gjm.app");
  }

  public static File getApkFile(AppInfo app) {
    return new File(getDir(), app.packageName + ".apk");
  }

  public static File getIconFile(AppInfo app) {
    return new File(getDir(), app.packageName + ".icon");
  }

  public static File getImageFile(String packageName, String url) {
    return new File(getDir(), packageName + "_" + Integer.toHexString(url.hashCode()));
  }

  public static File getCacheFile(int appId, String url) {
    return new File(getDir(), appId + "_" + Integer.toHexString(url.hashCode()));
  }
}
