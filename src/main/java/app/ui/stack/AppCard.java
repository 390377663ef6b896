/*
 * A stack page that shows one app and tracks its download and install state. When attached, it
 * registers with ProgressDispatcher for download events and with InstallDoneTask for install
 * completion. Each event that concerns this app updates the state field and posts CardRefresher to
 * the handler, which redraws the view through show. The constructor starts a ListLoader thread
 * that fills items and posts them to the view. detach must undo the two registrations made in
 * attach.
 */
package app.ui.stack;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import app.task.AppListener;
import app.task.InstallDoneTask;
import app.ui.gallery.DetailPanel;
import gjm.app.download.AppEventListener;
import gjm.app.download.DownloadTask;
import gjm.app.model.AppInfo;
import gjm.app.apk.ApkFiles;
import gjm.app.util.InstallChecker;

import java.util.List;

public class AppCard extends BasePage implements AppEventListener, AppListener {

  private Activity activity;
  AppInfo appInfo;
  DetailPanel view;
  /**
   * Created on the constructing thread, so posted runnables run on that thread's looper.
   */
  Handler handler = new Handler();
  /**
   * Remembers the highest progress seen, so that a stale or repeated progress value triggers no
   * redraw.
   */
  private int lastProgress;
  private Runnable refresher = new CardRefresher(this);
  List items;
  public int state;
  public DownloadTask downloadTask;

  public AppCard(Activity activity, AppInfo info) {
    this.activity = activity;
    this.appInfo = info;
    view = new DetailPanel(this, activity, info);
    load();
  }

  /**
   * Installed is checked second, so it overrides an existing APK. If neither check matches, state
   * keeps its previous value.
   */
  private void updateState() {
    if (ApkFiles.getApkFile(appInfo).exists()) {
      state = 3;
    }
    if (InstallChecker.isInstalled(activity, appInfo.packageName)) {
      state = 4;
    }
  }

  @Override public void attach() {
    updateState();
    show();
    ProgressDispatcher.addListener(this);
    InstallDoneTask.addListener(this);
  }

  @Override public void onTaskStatus(DownloadTask task, int status) {
    // Events for other apps are ignored; the match is on the task key against the app key.
    if (task.getKey().equals(this.appInfo.key)) {
      downloadTask = task;
      // Maps the task status to the card's display state
      switch (status) {
        case 0:
          state = 0;
          break;
        case 1:
          state = 0;
          break;
        case 2:
          state = 2;
          break;
        case 3:
          state = 1;
          break;
        case 4:
          state = 3;
          break;
        case 5:
          state = 1;
          break;
        default:
          break;
      }
      // The redraw is posted rather than done here because download callbacks may arrive on
      // another thread.
      handler.post(refresher);
    }
  }

  @Override public void onTaskProgress(DownloadTask task, long progress) {
    if (task.getKey().equals(appInfo.key)) {
      // Compares the task's own progress, not the progress argument. With lastProgress at 40, a
      // report of 40 is dropped and a report of 41 redraws.
      if (task.getProgress() > lastProgress) {
        lastProgress = task.getProgress();
        downloadTask = task;
        state = 2;
        handler.post(refresher);
      }
    }
  }

  public void load() {
    new ListLoader(this).start();
  }

  @Override public boolean handleBack() {
    return view.dismissGallery();
  }

  @Override public void detach() {
    ProgressDispatcher.removeListener(this);
    InstallDoneTask.removeListener(this);
    view.releaseResources();
  }

  @Override public void hide() {
    view.releaseResources();
    view.setVisibility(View.INVISIBLE);
  }

  /**
   * Two cards are equal when their AppInfo objects are equal. PageStack.removeCard relies on this
   * to drop an earlier card for the same app.
   */
  @Override public boolean equals(Object object) {
    return object != null && (object instanceof AppCard)
        ? appInfo.equals(((AppCard) object).appInfo) : false;
  }

  @Override public View getView() {
    return view;
  }

  @Override public void show() {
    view.setVisibility(View.VISIBLE);
    view.updateItem(appInfo);
  }

  @Override public int hashCode() {
    return appInfo.hashCode();
  }

  /**
   * Matches by app id only, then rechecks the APK and the install from scratch.
   */
  @Override public void onAppChanged(AppInfo info) {
    if (info.id == appInfo.id) {
      updateState();
      handler.post(refresher);
    }
  }
}
