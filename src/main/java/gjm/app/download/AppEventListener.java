package gjm.app.download;

/**
 * Receives a DownloadTask's events: status 2 running, 4 done, 5 failed, and progress.
 */
public interface AppEventListener {
  void onTaskStatus(DownloadTask task, int status);

  void onTaskProgress(DownloadTask task, long progress);
}
