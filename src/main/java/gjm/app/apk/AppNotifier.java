package gjm.app.apk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ui.stack.ProgressDispatcher;
import app.update.UpdateChecker;
import gjm.app.download.AppEventListener;
import gjm.app.download.DownloadTask;
import gjm.app.model.AppInfo;

import java.io.File;

public class AppNotifier {

  public static void showUpdates(Context context) {
    UpdateChecker.checkForUpdates(context);
  }

  /**
   * Runs on the calling (background) thread. Without a listener, events go to ProgressDispatcher so
   * open cards follow the download. Once the apk is there, a notification with the app's id (which
   * InstallDoneTask cancels) opens it for install.
   */
  public static void showUpdate(Context context, AppInfo app, AppEventListener listener) {
    if (listener == null) {
      listener = new ProgressDispatcher(app);
    }
    new DownloadTask(app, listener).run();
    File apk = ApkFiles.getApkFile(app);
    if (apk.exists()) {
      Notification noti = new Notification(android.R.drawable.stat_sys_download_done,
          app.title, System.currentTimeMillis());
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
      PendingIntent pi = PendingIntent.getActivity(context, app.id, intent, 0);
      noti.setLatestEventInfo(context, app.title, null, pi);
      NotificationManager nm =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      nm.notify(app.id, noti);
    }
  }
}
