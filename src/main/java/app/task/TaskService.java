/*
 * Turns each start intent into one Task, chosen by action or MIME type, and runs it before
 * returning. onCreate initialises AppContext first, so each task can use its shared parts.
 */
package app.task;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import gjm.app.AppConstants;
import gjm.app.AppContext;

/**
 * Runs one Task per intent that TaskReceiver or a notification sends.
 */
public class TaskService extends Service {

  @Override public void onCreate() {
    super.onCreate();
    AppContext.init(this);
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Not sticky: a restart would bring a null intent.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent.getAction();
    Task task;
    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
      // For data "package:com.example", getSchemeSpecificPart gives "com.example", the package
      // that was just installed.
      task = new InstallDoneTask(this, intent.getData().getSchemeSpecificPart(), 0);
    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      task = new NetworkTask(this, intent);
    } else if (AppConstants.intentType.equals(intent.getType())) {
      task = new StatsTask(this, intent);
    } else {
      // Any intent that matches none of the cases above still gets an EmptyTask.
      task = new EmptyTask(this, intent);
    }
    task.execute();
    return START_NOT_STICKY;
  }
}
