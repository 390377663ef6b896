/*
 * Robolectric tests of ImageLoader with native graphics, so real PNGs decode. They cover a file
 * URL that is cached both to a target file and in the icon cache, two views that share one HTTP
 * request, a recycled cached bitmap that is loaded again, and sample-size rounding. Images are
 * PNGs written to a temporary folder. The finish helper waits until the loader no longer has a
 * pending entry for the URL, then drains the main looper, where results are posted.
 */
package app.imageloader;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Context ctx = RuntimeEnvironment.getApplication();
  ImageLoader loader = ImageLoader.getInstance(ctx);

  /**
   * Writes a PNG w pixels wide and 4 high, so tests can tell images apart by width.
   */
  File png(String name, int w) throws Exception {
    File f = tmp.newFile(name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      Bitmap.createBitmap(w, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }

  void finish(String url) throws Exception {
    // Polls every 10 ms and fails after 500 tries, about five seconds, if the URL is still
    // pending.
    for (int i = 0; loader.pendingTasks.containsKey(url); i++) {
      assertTrue("load of " + url + " never ended", i < 500);
      Thread.sleep(10);
    }
    // Runs the main-looper work queued by the load, so the view holds the bitmap before the
    // asserts run.
    ShadowLooper.idleMainLooper();
  }

  ImageView view() { return new ImageView(ctx); }

  static Bitmap shown(ImageView v) {
    return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
  }

  @Test
  public void displaysFileUrlAndCachesIcon() throws Exception {
    String url = png("icon.png", 8).toURI().toString();
    File target = new File(tmp.getRoot(), "icons/icon.png");
    ImageView v = view();
    loader.display(v, url, target, null, ImageType.Type_icon);
    finish(url);
    assertTrue(target.exists());
    assertEquals(8, shown(v).getWidth());
    assertSame(shown(v), IconCache.getInstance(ctx).get(url));
  }

  @Test
  public void secondViewJoinsTheRunningLoad() throws Exception {
    byte[] body = Files.readAllBytes(png("http.png", 8).toPath());
    CountDownLatch release = new CountDownLatch(1);
    AtomicInteger hits = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The handler blocks until release, so the second display call is made while the first request
    // is still open; hits counts how many requests reach the server.
    server.createContext("/", ex -> {
      hits.incrementAndGet();
      try { release.await(); } catch (InterruptedException e) { }
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
      File target = new File(tmp.getRoot(), "http/a.png");
      ImageView a = view(), b = view();
      loader.display(a, url, target, null, ImageType.Type_capture);
      loader.display(b, url, target, null, ImageType.Type_capture);
      release.countDown();
      finish(url);
      assertNotNull(shown(a));
      assertSame(shown(a), shown(b));
      // One hit shows that the second view joined the running load rather than starting its own.
      assertEquals(1, hits.get());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void recycledEntryIsLoadedAgain() throws Exception {
    String url = png("cap.png", 8).toURI().toString();
    File target = new File(tmp.getRoot(), "caps/cap.png");
    ImageView v = view(), cached = view(), again = view();
    loader.display(v, url, target, null, ImageType.Type_capture);
    finish(url);
    loader.display(cached, url, target, null, ImageType.Type_capture);
    assertSame(shown(v), shown(cached));
    // Recycling the cached entry recycles the bitmap still shown in the first view, so the next
    // display must decode a fresh one.
    loader.recycleBitmap(url, ImageType.Type_capture);
    assertTrue(shown(v).isRecycled());
    loader.display(again, url, target, null, ImageType.Type_capture);
    finish(url);
    assertFalse(shown(again).isRecycled());
  }

  @Test
  public void sampleSizeRoundsRatioUpToPowerOfTwo() throws Exception {
    File f = png("wide.png", 1000);
    assertEquals(16, ImageLoader.computeSampleSize(f, 100));
    assertEquals(4, ImageLoader.computeSampleSize(f, 300));
    assertEquals(1, ImageLoader.computeSampleSize(f, 600));
  }
}
