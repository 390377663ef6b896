/*
 * Callback for listeners registered with InstallDoneTask, called with the app whose install has
 * completed.
 */
package app.task;

import gjm.app.model.AppInfo;

public interface AppListener {
  void onAppChanged(AppInfo info);
}
