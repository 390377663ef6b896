/*
 * Runs MainActivity inside Robolectric's sandbox from the command line and plays the device's part
 * on commands typed on standard input. Each command acts on the current activity's window
 * (touches, back, screenshots, view dumps) or feeds the app host events (package installs, network
 * changes, notification taps, time passing). After every command, settle drains the main looper
 * and starts whatever services or activities the app asked for, so each prompt sees the app at
 * rest. The preview command swaps in a second, plain activity that holds a PreviewPanel until back
 * closes it.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.TaskReceiver;
import app.task.TaskService;
import app.ui.sheet.PreviewPanel;
import gjm.app.AppContext;
import gjm.app.model.AppInfo;
import gjm.app.model.AppRequest;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Command-line launcher (not a test): runs the app in Robolectric's sandbox and plays the host's
 * part on typed commands. Run with: mvn -q test-compile exec:java@app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  /**
   * The sandbox's application, used for broadcasts, system services and the shadows that record
   * started services and activities.
   */
  private Application app;
  /**
   * Controller of the one MainActivity, built once in run; intents for MainActivity are routed to
   * it through newIntent instead of starting a new one.
   */
  private ActivityController<MainActivity> main;
  /**
   * Non-null only while the preview command's activity is open; current() and back use it to
   * decide which window commands act on.
   */
  private ActivityController<Activity> preview;
  private PreviewPanel panel;

  /**
   * Entry point that runs only the run method through JUnit, so the Robolectric runner builds the
   * sandbox first; exits 0 when it succeeded and 1 otherwise, after printing each failure's trace.
   */
  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
    for (Failure failure : result.getFailures())
      System.out.println(failure.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    // Must come before anything else touches the app, since the receiver registration and the
    // activity build below both use it.
    app = RuntimeEnvironment.getApplication();
    // Decoding a file here first sets up native graphics' JNI class table; left to the image
    // loader's threads, that can abort the JVM ("Class not found: java/nio/...").
    BitmapFactory.decodeFile("/dev/null");
    // Robolectric registers manifest receivers by action only; this adds the manifest's package scheme.
    IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    // With the scheme added, the filter matches the "package:NAME" data that the install command
    // broadcasts.
    added.addDataScheme("package");
    app.registerReceiver(new TaskReceiver(), added);
    // setup() takes the activity through create, start and resume, and MainActivity.onCreate shows
    // its first card.
    main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    // Lets the first card's posted work and any services it started run before the first prompt.
    settle();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while (true) {
      System.out.print("> ");
      System.out.flush();
      String line = in.readLine();
      // End of input (null) ends the session just as "quit" does.
      if (line == null || line.trim().equals("quit"))
        return;
      try {
        command(line.trim().split("\\s+"));
      } catch (Exception e) {
        // A failing command only prints the error, so a bad argument such as "tap x" leaves the
        // session running.
        System.out.println("error: " + e);
      }
      // Runs after failed commands too, since a command may have posted work before it threw.
      settle();
    }
  }

  /**
   * The window commands act on: the preview's activity while it is open, else MainActivity.
   */
  private Activity current() {
    return preview != null ? preview.get() : main.get();
  }

  /**
   * The first word picks the command and the rest are its arguments; a missing argument throws
   * ArrayIndexOutOfBoundsException, which run prints.
   */
  private void command(String[] a) throws Exception {
    View decor = current().getWindow().getDecorView();
    switch (a[0]) {
      // A blank line splits into one empty word and does nothing.
      case "": break;
      case "dump": dump(decor, ""); break;
      case "shot":
        clearDisappearing(decor);
        // The bitmap takes the decor view's current size, so the window must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(a[1])) {
          // PNG is lossless, so the quality argument has no effect on the output.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + a[1]);
        break;
      case "tap":
        // Down and up share a down time and are 50 ms apart in event time, which the views see as
        // one tap at the given window coordinates.
        long t = SystemClock.uptimeMillis();
        float x = Float.parseFloat(a[1]), y = Float.parseFloat(a[2]);
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        break;
      case "back":
        if (preview == null)
          main.get().onBackPressed();
        else if (!panel.collapse()) {
          preview.pause().stop().destroy();
          preview = null;
        }
        break;
      // The intent reaches MainActivity.onNewIntent, which pushes the card of the app with that
      // id, or of the catalogue's first app when the id is unknown.
      case "open": main.newIntent(new Intent(app, MainActivity.class).putExtra("id", Integer.parseInt(a[1]))); break;
      case "install":
        PackageInfo info = new PackageInfo();
        info.packageName = a[1];
        // Both times are now, so PendingInstallChecker sees lastUpdateTime later than any mark
        // made before this command.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The PACKAGE_ADDED broadcast matches the filter registered in run; TaskReceiver then
        // starts the service, which settle runs.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + a[1])));
        break;
      case "net":
        // Only "wifi" gives a Wi-Fi network; "mobile", or any other word but "none", gives a
        // mobile one.
        int type = a[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        NetworkInfo net =
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(net, "mTypeName", a[1].toUpperCase()); // the shadow leaves getTypeName() null
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // "none" clears the active network; any other argument makes the connected network active.
        shadowOf(cm).setActiveNetworkInfo(a[1].equals("none") ? null : net);
        // Connectivity receivers run on this broadcast, and any service they start is run by
        // settle after the command.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        break;
      case "notes":
        // Lists each active notification as its id, then the title and text extras it was built
        // with.
        for (StatusBarNotification n : notes())
          System.out.println(n.getId() + ": " + n.getNotification().extras.get(Notification.EXTRA_TITLE)
              + " / " + n.getNotification().extras.get(Notification.EXTRA_TEXT));
        break;
      case "tapnote":
        for (StatusBarNotification n : notes())
          if (n.getId() == Integer.parseInt(a[1]))
            n.getNotification().contentIntent.send();
        break;
      case "wait":
        // Sleeps in real time first so background threads such as image loads can finish, then
        // moves the looper's clock by the same seconds so delayed messages come due.
        Thread.sleep(Long.parseLong(a[1]) * 1000);
        ShadowLooper.idleMainLooper(Long.parseLong(a[1]), TimeUnit.SECONDS);
        break;
      case "autodownload":
        // commit writes synchronously, so the setting is in place before the next command.
        app.getSharedPreferences("store", Context.MODE_PRIVATE).edit().putString("autoDownload", a[1]).commit();
        break;
      case "preview": preview(); break;
      default: System.out.println("dump, shot FILE, tap X Y, back, open ID, install PKG, net wifi|mobile|none, notes, tapnote ID, "
          + "wait S, autodownload IDS, preview, quit");
    }
  }

  /** PreviewPanel's example, fed from the catalogue's first app. */
  private void preview() throws Exception {
    // Throws on an empty catalogue at get(0); run catches and prints it.
    List apps = AppContext.repository.query(new AppRequest());
    AppInfo first = (AppInfo) apps.get(0);
    // A bare Activity is enough as the panel's host, since everything the panel shows is set
    // below.
    preview = Robolectric.buildActivity(Activity.class).setup();
    panel = new PreviewPanel(preview.get());
    preview.get().setContentView(panel);
    panel.setHeading(first.title);
    panel.setTitleText(first.title);
    panel.setArtistName(first.packageName);
    // Content length in bytes divided by 1024 gives KB; an unknown length of -1 gives 0.
    panel.setFileSize(new URL(first.apkUrl).openConnection().getContentLength() / 1024);
    panel.setRating(first.rating);
    panel.setDescription(first.description);
    panel.setCover(BitmapFactory.decodeStream(new URL(first.iconUrl).openStream()));
    List images = new ArrayList();
    // imageUrls holds the screenshot URLs separated by ';', each fetched and decoded in order.
    for (String url : first.imageUrls.split(";"))
      images.add(BitmapFactory.decodeStream(new URL(url).openStream()));
    panel.setImageList(images);
    panel.setItems(apps);
  }

  /**
   * The notifications the app has posted and not cancelled, read from the shadow
   * NotificationManager.
   */
  private StatusBarNotification[] notes() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
  }

  /** The host's part: runs posted work, hands started services to TaskService, MainActivity's intents to it. */
  private void settle() {
    // Repeats until the looper is idle and no service or activity start is waiting, because a
    // service run here can post work or start another.
    for (Intent s, a; ; ) {
      // Each service start is handled singly and the looper is idled again, so work it posts runs
      // before the next start is taken.
      ShadowLooper.idleMainLooper();
      if ((s = shadowOf(app).getNextStartedService()) != null)
        Robolectric.buildService(TaskService.class, s).create().startCommand(0, 1);
      else if ((a = shadowOf(app).getNextStartedActivity()) == null)
        return;
      else if (a.getComponent() != null && a.getComponent().getClassName().equals(MainActivity.class.getName()))
        main.newIntent(a);
      else
        System.out.println("started activity: " + a);
    }
  }

  // A view removed during its exit animation stays among its parent's disappearing children until a
  // draw sees the animation end; Robolectric ends the animation by itself, so no draw ever drops it
  // and `shot` would paint the page that left over the one below. A device drops it within 300 ms.
  private static void clearDisappearing(View v) {
    // Descends through every ViewGroup, since a removed page can linger in any container along the
    // way.
    if (v instanceof ViewGroup) {
      ((ViewGroup) v).clearDisappearingChildren();
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        clearDisappearing(((ViewGroup) v).getChildAt(i));
    }
  }

  /**
   * Prints one line per view, indented one space per level: simple class name, visibility letter,
   * screen position, size, and text for TextViews.
   */
  private static void dump(View v, String indent) {
    int[] at = new int[2];
    v.getLocationOnScreen(at);
    System.out.println(indent + v.getClass().getName().replaceAll(".*\\.", "") + " " + "V?I?G".charAt(v.getVisibility() / 2)
        + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
        + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
    // Children of a GONE group are skipped because they are neither laid out nor drawn.
    if (v instanceof ViewGroup && v.getVisibility() != View.GONE)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        dump(((ViewGroup) v).getChildAt(i), indent + " ");
  }
}
