/*
 * Fans out download status and progress events to a static list of listeners. All instances share
 * the list and the lock object. An instance built with a null AppInfo drops every event. Events
 * are delivered in registration order while holding the lock, so add and remove calls block until
 * delivery finishes.
 */
package app.ui.stack;

import gjm.app.download.AppEventListener;
import gjm.app.download.DownloadTask;
import gjm.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ProgressDispatcher implements AppEventListener {

  /**
   * Shared by every instance; the same listener added twice is called twice.
   */
  private static List listeners = new ArrayList();
  public static Object lock = new Object();
  private AppInfo info;

  public ProgressDispatcher(AppInfo info) {
    this.info = info;
  }

  public static void addListener(AppEventListener listener) {
    synchronized (lock) {
      if (listener != null) {
        listeners.add(listener);
      }
    }
  }

  public static void removeListener(AppEventListener listener) {
    synchronized (lock) {
      if (listener != null) {
        listeners.remove(listener);
      }
    }
  }

  @Override public void onTaskStatus(DownloadTask task, int status) {
    // An instance without an AppInfo never forwards events.
    if (info == null) {
      return;
    }
    synchronized (lock) {
      for (Object o : listeners) {
        AppEventListener listener = (AppEventListener) o;
        listener.onTaskStatus(task, status);
      }
    }
  }

  @Override public void onTaskProgress(DownloadTask task, long progress) {
    if (info == null) {
      return;
    }
    synchronized (lock) {
      for (Object o : listeners) {
        AppEventListener listener = (AppEventListener) o;
        listener.onTaskProgress(task, progress);
      }
    }
  }

  @Override public boolean equals(Object object) {
    // Instances whose app ids match are equal. If either side has no info, equality falls back to
    // identity.
    if (info != null && object != null) {
      return object instanceof ProgressDispatcher && ((ProgressDispatcher) object).info != null
          && ((ProgressDispatcher) object).info.id == info.id;
    }
    return super.equals(object);
  }

  @Override public int hashCode() {
    // Consistent with equals: the hash is the app id, or the identity hash when info is null.
    return info == null ? super.hashCode() : info.id;
  }
}
