/*
 * Reacts to a network event by handing the work to a NetworkCheckJob. After five seconds that job
 * checks connectivity and calls autoDownloadOnWifi. That method shows pending updates on any
 * active network. Only on Wi-Fi does it also show an update for each app id stored for
 * auto-download, then clear that stored list.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import gjm.app.AppContext;
import gjm.app.model.AppInfo;
import gjm.app.apk.AppNotifier;
import gjm.app.job.TaskRunner;
import gjm.app.util.NetworkTypeUtil;

public class NetworkTask implements Task {

  Context context;

  public NetworkTask(Context context, Intent intent) {
    this.context = context;
  }

  /**
   * Reports connected only when there is an active network that reports both isConnected and the
   * CONNECTED state. Any exception, such as a missing service, yields false.
   */
  public static boolean isOnline(Context context) {
    try {
      ConnectivityManager conn =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (conn != null) {
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null
            && info.isConnected()
            && info.getState() == NetworkInfo.State.CONNECTED;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  final void autoDownloadOnWifi(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Unlike isOnline, this does not check cm for null or catch exceptions.
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info != null) {
      // Runs on any active network, before and regardless of the Wi-Fi test.
      AppNotifier.showUpdates(this.context);
      boolean wifi = "wifi".equalsIgnoreCase(NetworkTypeUtil.getNetworkType(context));
      if (wifi) {
        String ids = AppContext.store.getAutoDownloadIds();
        if (!TextUtils.isEmpty(ids)) {
          // A list such as "12,,7" yields "12", "" and "7". The empty entry is skipped, and apps
          // 12 and 7 are looked up.
          String[] array = ids.split(",");
          for (String id : array) {
            if (!TextUtils.isEmpty(id)) {
              // A non-numeric entry throws NumberFormatException, which ends the loop before the
              // clear below.
              int i = Integer.valueOf(id);
              AppInfo app = AppContext.store.getAppById(i);
              if (app != null) {
                AppNotifier.showUpdate(this.context, app, null);
              }
            }
          }
          // The list is cleared only after every id has been processed, even if some ids matched
          // no app.
          AppContext.store.clearAutoDownload();
        }
      }
    }
  }

  /**
   * Returns at once; the five-second wait and the checks happen on the TaskRunner.
   */
  @Override public void execute() {
    TaskRunner.submit(new NetworkCheckJob(this));
  }
}
