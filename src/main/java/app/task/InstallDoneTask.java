/*
 * Finishes an install for one package. It first decides whether the install is complete: it is if
 * the package is not in the pending list, or if PendingInstallChecker says so. Only then does it
 * schedule a DelayedCheckJob, optionally launch the app, cancel the app's notification and notify
 * every registered AppListener. It then deletes the downloaded APK and, depending on the stored
 * status string, reports and stores status 4 with a stats event. Listeners sit in one static set
 * shared by all instances, so a registered listener hears about every package until it is removed.
 */
package app.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.report.ReportSender;
import app.update.UpdateChecker;
import gjm.app.AppContext;
import gjm.app.model.AppInfo;
import gjm.app.model.DownloadRecord;
import gjm.app.model.StatsEvent;
import gjm.app.apk.ApkFiles;
import gjm.app.apk.PendingInstallChecker;
import gjm.app.job.TaskRunner;

import java.util.HashSet;
import java.util.Set;

public class InstallDoneTask implements Task {

  String packageName;
  private Context context;
  private int mode;
  /**
   * Static and unsynchronized; add, remove and the loop in execute all touch the same set.
   */
  private static Set listeners = new HashSet();

  public InstallDoneTask(Context context, String packageName, int mode) {
    this.context = context;
    this.packageName = packageName;
    this.mode = mode;
  }

  public static void addListener(AppListener listener) {
    listeners.add(listener);
  }

  public static void removeListener(AppListener listener) {
    listeners.remove(listener);
  }

  @Override public void execute() {
    // A package absent from the pending list is taken as complete with no checker call.
    boolean delay = AppContext.pendingInstalls.contains(packageName);
    boolean complete;
    if (delay) {
      complete =
          PendingInstallChecker.isInstallComplete(AppContext.pendingInstalls
              .getPendingInfo(packageName));
    } else {
      complete = true;
    }
    if (complete) {
      // Submitted before the app lookup, so it runs even when the store has no matching app. After
      // 20 to 24 seconds it puts the package back into the pending list.
      TaskRunner.submit(new DelayedCheckJob(this));
      AppInfo app = AppContext.store.getAppByPackage(packageName);
      if (app != null) {

        // Mode 1 launches the installed app, when it has a launcher activity.
        if (this.mode == 1) {
          Intent intent =
              context.getPackageManager().getLaunchIntentForPackage(app.packageName);
          if (intent != null) {
            context.startActivity(intent);
          }
        }

        NotificationManager nm =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id used here is the app id, so it cancels a notification posted under
        // that id.
        nm.cancel(app.id);

        for (Object o : listeners) {
          AppListener listener = (AppListener) o;
          listener.onAppChanged(app);
        }

        // The APK is deleted after the listeners run, so a listener that checks the file on its
        // call still sees it.
        ApkFiles.getApkFile(app).delete();

        String status = AppContext.store.getStatus(app.id);
        // The status must be a non-empty string containing "3" and not "4". For example, "3"
        // qualifies, while "34" and null do not.
        if (!TextUtils.isEmpty(status) &&
            status.contains("3") &&
            !status.contains("4")) {
          DownloadRecord record = new DownloadRecord();
          record.status = 4;
          record.appId = app.id;
          ReportSender.report(record);
          AppContext.store.setStatus(record.appId, record.status);

          StatsEvent event = new StatsEvent();
          event.appId = app.id;
          event.title = app.title;
          event.timestamp = System.currentTimeMillis();
          event.packageName = app.packageName;
          event.eventType = 3;
          UpdateChecker.saveRecord(this.context, event);
        }
      }
    }
  }
}
