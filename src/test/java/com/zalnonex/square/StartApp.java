/*
 * Runs the real app under Robolectric from a plain `main` instead of from surefire. `main` sets up
 * the whole JVM first and only then hands the single test `start()` to JUnitCore, so the
 * Robolectric runner sees those settings when it starts. `start()` then builds the launcher
 * Activity, waits for the banner's load, and drains the main looper. After that it prints the
 * content tree through the recursive `dump`, and it saves a screenshot only when the graphics mode
 * in force is NATIVE.
 */
package com.zalnonex.square;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import font.server.FontServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import vw.SCMView;

/**
 * Starts the font server stand-in, then the app under Robolectric: Application from the manifest,
 * then the launcher Activity; prints its view tree and, in NATIVE graphics mode, saves
 * target/screens/start.png.
 *   mvn -q test-compile exec:java
 * Not matched by surefire's default includes, so plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  public static void main(String[] args) throws Exception {
    FontServer.start(); // the catalogue's font files, for the start-up prefetch
    // Robolectric reads these properties when its runner starts, so they must be set before
    // `runClasses`. With `false`, Robolectric instruments the Android jars itself rather than
    // using pre-instrumented ones.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    // An explicit `-Drobolectric.graphicsMode` always wins. Otherwise only x86-64 gets NATIVE;
    // elsewhere Robolectric's default mode stays, and `start()` prints no screenshot.
    if (System.getProperty("robolectric.graphicsMode") == null
        && System.getProperty("os.arch").matches("amd64|x86_64")) {
      System.setProperty("robolectric.graphicsMode", "NATIVE"); // no linux/aarch64 lib in 1.0.19
    }
    Result r = JUnitCore.runClasses(StartApp.class);
    // The exit status is 0 only when every test passed, so a calling script can tell.
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application started: " + app.getClass().getName());
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // An app with no launcher is reported, and the test still passes.
    if (launch == null) {
      System.out.println("No launcher activity in the manifest yet");
      return;
    }
    System.out.println("Launcher: " + launch.getComponent().getClassName());
    // `asSubclass` throws `ClassCastException` if the launcher component is not an Activity, which
    // fails the run.
    Class<? extends Activity> cls =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // `setup()` takes the Activity through create, start and resume and makes it visible, so its
    // views are measured and laid out before they are dumped.
    Activity a = Robolectric.buildActivity(cls, launch).setup().get();
    SCMView banner = a.findViewById(R.id.ad_view);
    // Blocks for up to 10 seconds on the banner's pending load, and a `TimeoutException` fails the
    // test. The null checks skip the wait when the layout has no `ad_view` or the banner started
    // no load.
    if (banner != null && banner.loadTask != null) banner.loadTask.future.get(10, TimeUnit.SECONDS);
    // Runs what setup and the banner load posted to the main looper, so the dump and the
    // screenshot reflect it.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = a.getWindow().getDecorView();
    dump(a.findViewById(android.R.id.content), "");
    GraphicsMode.Mode mode = ConfigurationRegistry.get(GraphicsMode.Mode.class);
    if (mode != GraphicsMode.Mode.NATIVE) {
      System.out.println("Graphics mode " + mode + ": no screenshot");
      return;
    }
    // The bitmap takes the decor view's laid-out size, so the PNG covers the whole window and not
    // only the content view that was dumped.
    Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bm));
    File png = new File("target/screens/start.png");
    // The path is relative to the working directory; `mkdirs` creates `target/screens` when it is
    // absent.
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bm.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen " + bm.getWidth() + "x" + bm.getHeight() + " saved to " + png.getAbsolutePath());
  }

  /**
   * Prints one line per view, depth first, indenting each deeper level by two more spaces; left
   * and top are relative to the parent. For example, a TextView with id `title` and text `Hi` at
   * left 0, top 10, 100 wide and 20 high prints `TextView #title "Hi" [0,10 100x20]`.
   */
  static void dump(View v, String indent) {
    // Views without an id (`View.NO_ID` is -1) print no name.
    String id = v.getId() > 0 ? safeName(v) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text
        + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        dump(((ViewGroup) v).getChildAt(i), indent + "  ");
  }

  /**
   * `getResourceEntryName` throws `Resources.NotFoundException`, a `RuntimeException`, for ids
   * that are not resources, such as ones from `View.generateViewId`. Those views print no name.
   */
  static String safeName(View v) {
    try { return " #" + v.getResources().getResourceEntryName(v.getId()); }
    catch (RuntimeException e) { return ""; }
  }
}
