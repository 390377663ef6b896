package gjm.app.download;

import app.report.ReportSender;
import gjm.app.AppContext;
import gjm.app.apk.ApkFiles;
import gjm.app.model.AppInfo;
import gjm.app.model.DownloadRecord;
import gjm.app.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Copies an app's apkUrl (any java.net.URL) to its apk file. Progress events carry the bytes read
 * so far; getProgress gives the percent.
 */
public class DownloadTask implements Runnable {

  private AppInfo app;
  private AppEventListener listener;
  private int progress;

  public DownloadTask(AppInfo app, AppEventListener listener) {
    this.app = app;
    this.listener = listener;
  }

  public String getKey() {
    return app.key;
  }

  public int getProgress() {
    return progress;
  }

  /**
   * A failed copy deletes the partial file, so the app does not look downloaded. When done, the
   * app's stored status becomes 3 and a record with status 3 is reported.
   */
  @Override public void run() {
    listener.onTaskStatus(this, 2);
    File file = ApkFiles.getApkFile(app);
    InputStream in = null;
    OutputStream out = null;
    try {
      URLConnection conn = new URL(app.apkUrl).openConnection();
      long total = conn.getContentLength();
      in = conn.getInputStream();
      file.getParentFile().mkdirs();
      out = new FileOutputStream(file);
      byte[] buffer = new byte[8192];
      long done = 0;
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        done += n;
        if (total > 0) {
          progress = (int) (done * 100 / total);
        }
        listener.onTaskProgress(this, done);
      }
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
      IoUtils.closeQuietly(out);
      file.delete();
      listener.onTaskStatus(this, 5);
      return;
    } finally {
      IoUtils.closeQuietly(in);
    }
    progress = 100;
    AppContext.store.setStatus(app.id, 3);
    DownloadRecord r = new DownloadRecord();
    r.appId = app.id;
    r.status = 3;
    ReportSender.report(r);
    listener.onTaskStatus(this, 4);
  }
}
