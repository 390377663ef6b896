package app.task;

import gjm.app.AppContext;
import gjm.app.job.Job;

class NetworkCheckJob implements Job {

  final NetworkTask task;

  NetworkCheckJob(NetworkTask task) {
    this.task = task;
  }

  /**
   * Waits 5 seconds first; if interrupted, it checks at once. Event 5 is tracked only when online.
   */
  @Override public void run() {
    try {
      Thread.sleep(5000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    if (NetworkTask.isOnline(task.context)) {
      task.autoDownloadOnWifi(task.context);
      AppContext.stats.track(5);
    }
  }
}
