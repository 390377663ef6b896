/*
 * Robolectric tests of the background jobs. They cover package-added and connectivity broadcasts
 * routed through TaskService, install completion in InstallDoneTask, wifi-only auto download in
 * NetworkTask, and the update checker's notifications and saved records. Helpers run the service,
 * hand broadcasts to the manifest receivers, fake the active network, seed the auto-download ids,
 * and read the stats counters and the reports the repository received.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import app.ui.stack.ProgressDispatcher;
import app.update.UpdateChecker;
import app.update.UpdateNotifier;
import gjm.app.AppContext;
import gjm.app.apk.ApkFiles;
import gjm.app.download.AppEventListener;
import gjm.app.download.DownloadTask;
import gjm.app.model.*;
import gjm.app.util.ResourceHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

// Install jobs use apps 2 and 3 only: a finished InstallDoneTask marks its package pending 20-24 s
// later on a thread that outlives its test (DetailPageTest installs app 1).
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
  Application app = RuntimeEnvironment.getApplication();
  NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  AppInfo a1, a2, a3;

  @Before public void setUp() {
    AppContext.init(app);
    a1 = AppContext.store.getAppById(1);
    a2 = AppContext.store.getAppById(2);
    a3 = AppContext.store.getAppById(3);
  }

  void start(Intent i) {
    // Creates the service and delivers the intent as one start command with start id 1.
    Robolectric.buildService(TaskService.class, i).create().startCommand(0, 1);
  }

  // Robolectric registers the manifest's receivers by action alone (no data scheme), so
  // sendBroadcast can't reach them with PACKAGE_ADDED's package: data; they get it here instead.
  void deliver(Intent broadcast) {
    for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(broadcast.getAction())))
      r.onReceive(app, broadcast);
    // Robolectric only records a started service, so the intent the receiver started is taken and
    // run here by hand.
    start(shadowOf(app).getNextStartedService());
  }

  // ShadowNetworkInfo leaves getTypeName() null, and NetworkTypeUtil reads it.
  void setNet(int type, String name) {
    NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
        true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(ni, "mTypeName", name);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ni);
  }

  void autoDownload(String ids) {
    app.getSharedPreferences("store", 0).edit().putString("autoDownload", ids).commit();
  }

  int stat(int n) {
    return app.getSharedPreferences("stats", 0).getInt("event" + n, 0);
  }

  /**
   * Only the package is set, so the saved record has versionCode 0 and no notification history.
   */
  static StatsEvent record(AppInfo a) {
    StatsEvent e = new StatsEvent();
    e.packageName = a.packageName;
    return e;
  }

  DownloadRecord received(int i) {
    return (DownloadRecord) AppContext.repository.received.get(i);
  }

  @Test public void packageAddedFinishesDownloadedApp() throws Exception {
    // App 3 starts as a finished download would leave it: status 3, an apk file on disk and a
    // notification under id 3.
    AppContext.store.setStatus(3, 3);
    File apk = ApkFiles.getApkFile(a3);
    apk.getParentFile().mkdirs();
    apk.createNewFile();
    nm.notify(3, new Notification());
    List<AppInfo> told = new ArrayList<>();
    AppListener l = told::add;
    InstallDoneTask.addListener(l);
    deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + a3.packageName)));
    InstallDoneTask.removeListener(l);
    // Install completion is expected to cancel notification 3, tell listeners about app 3, delete
    // the apk, report status 4 and store "4".
    assertNull(shadowOf(nm).getNotification(3));
    assertEquals(List.of(a3), told);
    assertFalse(apk.exists());
    assertEquals("3:4", received(0).appId + ":" + received(0).status);
    assertEquals("4", AppContext.store.getStatus(3));
    UpdateChecker.checkForUpdates(app); // the saved record (versionCode 0) meets catalogue's 2
    assertNotNull(shadowOf(nm).getNotification(3));
  }

  @Test public void connectivityChangeOnWifiNotifiesAndDownloads() throws Exception {
    // The saved record for app 2 lets the update check post notification 2, and the auto-download
    // id "3" queues app 3.
    UpdateChecker.saveRecord(app, record(a2));
    autoDownload("3");
    List<Integer> events = new CopyOnWriteArrayList<>();
    AppEventListener l = new AppEventListener() {
      public void onTaskStatus(DownloadTask t, int s) { events.add(s); }
      public void onTaskProgress(DownloadTask t, long p) {}
    };
    ProgressDispatcher.addListener(l);
    setNet(ConnectivityManager.TYPE_WIFI, "WIFI");
    deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Polls up to 100 times at 100 ms, about ten seconds, for stats event 5, which this test takes
    // as the sign that the background work ended.
    for (int i = 0; i < 100 && stat(5) == 0; i++) Thread.sleep(100);
    ProgressDispatcher.removeListener(l);
    assertEquals(1, stat(5));
    assertNotNull(shadowOf(nm).getNotification(2));
    // Events 2 then 4 mean the download started and finished without a failure; the list is
    // copy-on-write because the download thread adds to it.
    assertEquals(List.of(2, 4), events);
    assertTrue(ApkFiles.getApkFile(a3).exists());
    assertEquals("3", AppContext.store.getStatus(3));
    assertEquals("3:3", received(0).appId + ":" + received(0).status);
    assertEquals("", AppContext.store.getAutoDownloadIds());
    Intent tap = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
    assertEquals(Uri.fromFile(ApkFiles.getApkFile(a3)), tap.getData());
    assertEquals("application/vnd.android.package-archive", tap.getType());
  }

  @Test public void updateNotificationTapCountsStatsEvent() throws Exception {
    UpdateInfo info = new UpdateInfo();
    info.notifyId = 2;
    info.title = a2.title;
    // Shows an update notice for app 2 and fires its content intent, which starts TaskService;
    // running that service should count stats event 3 once.
    new UpdateNotifier(app, info).show();
    shadowOf(nm).getNotification(2).contentIntent.send();
    start(shadowOf(app).getNextStartedService());
    assertEquals(1, stat(3));
  }

  @Test public void noReportWithoutDownloadedStatus() {
    AppContext.store.setStatus(2, 2);
    new InstallDoneTask(app, a2.packageName, 0).execute();
    assertTrue(AppContext.repository.received.isEmpty());
    assertEquals("2", AppContext.store.getStatus(2));
  }

  @Test public void launchModeFinishesAnAppWithoutLauncherActivity() {
    AppContext.store.setStatus(3, 3);
    PackageInfo pi = new PackageInfo();
    pi.packageName = a3.packageName;
    shadowOf(app.getPackageManager()).installPackage(pi);
    // With a third argument of 1 and a package that has no launcher activity, the task still
    // reports status 4.
    new InstallDoneTask(app, a3.packageName, 1).execute();
    assertEquals("3:4", received(0).appId + ":" + received(0).status);
  }

  @Test public void pendingPackageWaitsForANewerInstall() {
    AppContext.store.setStatus(2, 3);
    PackageInfo pi = new PackageInfo();
    pi.packageName = a2.packageName;
    shadowOf(app.getPackageManager()).installPackage(pi);
    // A pending package is expected to ignore an install whose lastUpdateTime is not newer;
    // raising lastUpdateTime by a second and reinstalling lets the next run report status 4.
    AppContext.pendingInstalls.add(a2.packageName);
    new InstallDoneTask(app, a2.packageName, 0).execute();
    assertTrue(AppContext.repository.received.isEmpty());
    pi.lastUpdateTime = System.currentTimeMillis() + 1000;
    shadowOf(app.getPackageManager()).installPackage(pi);
    new InstallDoneTask(app, a2.packageName, 0).execute();
    assertEquals(4, received(0).status);
  }

  @Test public void noDownloadOffWifi() {
    autoDownload("3");
    setNet(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    new NetworkTask(app, null).autoDownloadOnWifi(app);
    assertFalse(ApkFiles.getApkFile(a3).exists());
    assertEquals("3", AppContext.store.getAutoDownloadIds());
  }

  @Test public void updateCheckWaitsThreeHoursAfterANotification() {
    // The first check posts one notice; the second, for app 2, is held back because a notice went
    // out less than three hours earlier, leaving a single notification.
    UpdateChecker.saveRecord(app, record(a1));
    UpdateChecker.checkForUpdates(app);
    UpdateChecker.saveRecord(app, record(a2));
    UpdateChecker.checkForUpdates(app);
    assertEquals(1, shadowOf(nm).size());
  }

  @Test public void malformedRecordLineEndsParsing() throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(),
        ResourceHelper.getString(app, 835) + ResourceHelper.getString(app, 837));
    dir.mkdirs();
    String line = a1.packageName + "=" + record(a1).toJson();
    Files.write(new File(dir, ResourceHelper.getString(app, 836)).toPath(),
        ("x={\n" + line + "\n").getBytes());
    UpdateChecker.checkForUpdates(app);
    assertEquals(0, shadowOf(nm).size());
  }
}
