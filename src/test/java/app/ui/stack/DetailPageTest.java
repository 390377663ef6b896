/*
 * Robolectric tests of the detail-page cards that MainActivity shows for the app id in the intent
 * extra "id". They cover page content and the gallery, download and install states, the card stack
 * that new intents push and back pops, and listener handling in ProgressDispatcher. Each test
 * starts on app 1, with its card registered as an InstallDoneTask listener, and drives animations
 * and the main looper by hand.
 */
package app.ui.stack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainActivity;
import app.task.InstallDoneTask;
import app.ui.gallery.*;
import app.ui.sheet.ImageGrid;
import gjm.app.AppContext;
import gjm.app.download.AppEventListener;
import gjm.app.download.DownloadTask;
import gjm.app.model.AppInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
  ActivityController<MainActivity> ctl;
  AppInfo a;
  AppInfo b;

  @Before public void setUp() {
    ctl = Robolectric.buildActivity(MainActivity.class, open(1)).setup();
    a = AppContext.store.getAppById(1);
    b = AppContext.store.getAppById(2);
    // The listener set is static and holds equal cards once: drop one an earlier test left.
    InstallDoneTask.removeListener(card(a));
    InstallDoneTask.addListener(card(a));
  }

  static Intent open(int id) {
    return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", id);
  }

  static AppCard card(AppInfo app) {
    return (AppCard) CardFactory.instance.findCard(app);
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static <T> T find(View v, Class<T> c) {
    // Depth-first search that returns the first view of the type, including v itself, or null.
    if (c.isInstance(v)) return c.cast(v);
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T t = find(((ViewGroup) v).getChildAt(i), c);
      if (t != null) return t;
    }
    return null;
  }

  static String texts(View v) {
    // Joins every TextView's text in tree order, one per line, so tests can check order with
    // startsWith.
    String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      s += texts(((ViewGroup) v).getChildAt(i));
    }
    return s;
  }

  static DownloadTask task(AppInfo app, int p) {
    // The task is never run, so its null listener is never called; the override fixes the progress
    // at p.
    return new DownloadTask(app, null) {
      @Override public int getProgress() {
        return p;
      }
    };
  }

  // Runs a shared page animation to its end, as drawing would.
  static void end(Animation anim) {
    Transformation t = new Transformation();
    // The first call starts the animation now, and the second, a second later, lies past its end,
    // so its end callbacks fire; idle then runs what they posted.
    anim.getTransformation(SystemClock.uptimeMillis(), t);
    anim.getTransformation(SystemClock.uptimeMillis() + 1000, t);
    idle();
  }

  @Test public void pageShowsTheAppAndOpensTheGallery() throws Exception {
    View page = card(a).getView();
    ImageGrid grid = find(page, ImageGrid.class);
    // Waits up to 200 rounds of 10 ms for the grid's adapter, idling the looper each round so
    // posted results land.
    for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
      Thread.sleep(10);
      idle();
    }
    // A grid that takes the window's first focus scrolls the page down to it.
    assertFalse(grid.requestFocus());
    assertTrue(texts(page).startsWith(a.title + "\n"));
    assertTrue(texts(find(page, HeaderView.class)).contains(a.title));
    assertTrue(texts(page).contains(DetailPanel.toFullWidthSpaces(a.description)));
    assertTrue(texts(find(page, InfoPanel.class)).contains("#901"));
    assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains(a.title));
    assertTrue(find(find(page, ReviewPanel.class), ImageView.class).getDrawable()
        instanceof StarRatingDrawable);
    // Tapping thumbnail 1 opens the full gallery on image 1, and tapping the gallery item hides it
    // again.
    find(page, ThumbnailStrip.class).getChildAt(1).performClick();
    IndicatorGallery gallery = find(page, IndicatorGallery.class);
    assertEquals(View.VISIBLE, gallery.getVisibility());
    assertEquals(1, gallery.getSelectedItemPosition());
    gallery.performItemClick(null, 1, 1);
    assertEquals(View.GONE, gallery.getVisibility());
  }

  @Test public void downloadAndInstallChangeTheState() {
    View info = find(card(a).getView(), InfoPanel.class);
    ProgressDispatcher events = new ProgressDispatcher(a);
    // Progress 40 shows as placeholder 903 with "40%" and status 4 as 904; once the package is
    // installed and the install-done task has run, the panel shows 905.
    events.onTaskProgress(task(a, 40), 40);
    idle();
    assertTrue(texts(info).contains("#903 40%"));
    events.onTaskStatus(task(a, 100), 4);
    idle();
    assertTrue(texts(info).contains("#904"));
    PackageInfo pkg = new PackageInfo();
    pkg.packageName = a.packageName;
    shadowOf(ctl.get().getPackageManager()).installPackage(pkg);
    new InstallDoneTask(ctl.get(), a.packageName, 0).execute();
    idle();
    assertTrue(texts(info).contains("#905"));
  }

  @Test public void intentsPushCardsAndBackPopsThem() {
    ctl.newIntent(open(2));
    ViewGroup box = (ViewGroup) card(a).getView().getParent();
    // A new intent for app 2 stacks its page second in the same parent and starts the shared enter
    // animation; when that ends, the page beneath becomes invisible.
    assertSame(card(b).getView(), box.getChildAt(1));
    assertSame(PageAnimations.enter, card(b).getView().getAnimation());
    end(PageAnimations.enter);
    assertEquals(View.INVISIBLE, card(a).getView().getVisibility());
    ctl.get().onBackPressed();
    end(PageAnimations.exit);
    assertEquals(1, box.getChildCount());
    new ProgressDispatcher(b).onTaskStatus(task(b, 0), 2);
    // State stays 0 because the popped card no longer hears dispatched events.
    assertEquals(0, card(b).state);
    ctl.newIntent(open(2));
    ctl.newIntent(open(1));
    assertEquals(2, box.getChildCount());
    // Opening app 1 while app 2 is on top moves app 1's card to the top instead of adding a third
    // page.
    assertSame(card(a).getView(), box.getChildAt(1));
    ctl.get().onBackPressed();
    end(PageAnimations.exit);
    // Pushed twice, popped once: the card must hear no more events.
    new ProgressDispatcher(a).onTaskStatus(task(a, 0), 2);
    assertEquals(0, card(a).state);
    assertFalse(ctl.get().isFinishing());
    ctl.get().onBackPressed();
    assertTrue(ctl.get().isFinishing());
  }

  @Test public void refreshKeepsTheGalleryAndAnotherAppReplacesIt() {
    DetailPanel page = (DetailPanel) card(a).getView();
    find(page, ThumbnailStrip.class).getChildAt(1).performClick();
    // show refreshes the card for the same app and keeps the gallery's selected image.
    card(a).show();
    IndicatorGallery gallery = find(page, IndicatorGallery.class);
    assertEquals(1, gallery.getSelectedItemPosition());
    page.updateItem(b);
    // Image URLs form a ;-separated list, so b's first URL becomes gallery item 0 after
    // updateItem.
    assertEquals(b.imageUrls.split(";")[0], gallery.getAdapter().getItem(0));
    assertTrue(texts(page).startsWith(b.title + "\n"));
  }

  @Test public void listenerAddedDuringDispatchWaitsForIt() throws Exception {
    CountDownLatch inside = new CountDownLatch(1);
    CountDownLatch added = new CountDownLatch(1);
    AppEventListener slow = new AppEventListener() {
      public void onTaskStatus(DownloadTask t, int s) {
        inside.countDown();
        try {
          added.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
      }
      public void onTaskProgress(DownloadTask t, long p) {}
    };
    ProgressDispatcher.addListener(slow);
    Throwable[] failure = new Throwable[1];
    Thread worker = new Thread(() -> {
      try {
        new ProgressDispatcher(b).onTaskStatus(task(b, 0), 2);
      } catch (Throwable e) {
        failure[0] = e;
      }
    });
    worker.start();
    // The worker is held inside dispatch by the slow listener while a second thread adds a
    // listener; the test expects the dispatch to end with no throwable caught in the worker.
    inside.await();
    new Thread(() -> {
      ProgressDispatcher.addListener(slow);
      added.countDown();
    }).start();
    worker.join();
    added.await();
    ProgressDispatcher.removeListener(slow);
    // Removing twice leaves no copy behind, whether or not the second add stored a second entry.
    ProgressDispatcher.removeListener(slow);
    assertNull(failure[0]);
  }

  @Test public void cardIgnoresAnotherKey() {
    // A task for app 2 carries a different key, so app 1's card keeps state 0.
    card(a).onTaskStatus(task(b, 0), 2);
    assertEquals(0, card(a).state);
  }

  @Test public void progressRefreshesOnlyPastTheHighest() {
    card(a).onTaskProgress(task(a, 50), 50);
    // The lower 30 after 50 is ignored, so the text still shows 50%.
    card(a).onTaskProgress(task(a, 30), 30);
    idle();
    assertTrue(texts(card(a).getView()).contains("#903 50%"));
  }

  @Test public void backWithGalleryOpenOnlyClosesIt() {
    View page = card(a).getView();
    find(page, ThumbnailStrip.class).getChildAt(0).performClick();
    ctl.get().onBackPressed();
    assertEquals(View.GONE, find(page, IndicatorGallery.class).getVisibility());
    assertFalse(ctl.get().isFinishing());
  }
}
