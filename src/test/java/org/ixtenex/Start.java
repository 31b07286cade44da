/*
 * Starts the app under Robolectric from a plain JVM entry point and prints MainActivity's screen.
 * main runs the single test method and turns its outcome into an exit code. run gives the data
 * directory a free-space entry and copies an optional catalogue into place before anything starts.
 * It then builds the launcher activity, optionally with a deep link, and polls the main looper
 * until that activity records a start. The recorded intent is handed to a freshly built
 * MainActivity, whose visible view tree print writes out depth-first, followed by the activities
 * it started.
 */
package org.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.stat.StatConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.ixtenex.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: runs the app with Robolectric as its host. It launches the launcher activity, lets its
 * timers run until MainActivity shows, and prints that screen. System properties: start.catalogue,
 * a catalogue file that stands for the one an earlier run downloaded ("-" for none); start.link, a
 * deep link (empty for none); stat.custom.properties, the online-config file.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // runClasses goes through RobolectricTestRunner, so the Android environment exists only
        // inside run and not in main.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data directory gets 1 << 20 = 1048576 blocks in all, with 1 << 19 = 524288 of them
        // free and available, so any free-space check the app makes finds half the space unused.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        String catalogue = System.getProperty("start.catalogue", "-");
        String link = System.getProperty("start.link", "");
        if (!"-".equals(catalogue)) {
            // DataManager opens the catalogue under LAST_DBNAME (its default name unless configured)
            File target = app.getDatabasePath(StatConfig.getCustomProperty("LAST_DBNAME", "lastdb_120.db"));
            // The databases directory may not exist yet in a fresh environment, and Files.copy
            // does not create parent directories.
            target.getParentFile().mkdirs();
            Files.copy(new File(catalogue).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The intent names the manifest's launcher component, and its class is loaded by name
        // below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!link.isEmpty()) {
            // The launcher component stays, but the action becomes VIEW with the link as data, so
            // the launcher receives it as if it had been opened from that link.
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        // setup() takes the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Up to 300 rounds of 50 ms, about 15 seconds of real time, each followed by running the
        // main looper's due tasks. The loop stops at the first activity the splash starts, or
        // leaves next null.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The splash's shadow only records starts, so the recorded intent is used to build
        // MainActivity by hand, carrying the link data and extras over.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 20 rounds of 50 ms, about one second, let MainActivity's startup work run before the
        // snapshot is taken.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(main.getWindow().getDecorView(), "");
        // Each getNextStartedActivity call removes the intent it returns, so the loop ends once
        // all recorded starts are printed.
        for (Intent opened; (opened = shadowOf(main).getNextStartedActivity()) != null; ) {
            System.out.println("MainActivity started " + opened.getComponent().getClassName() + " " + opened.getExtras());
        }
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        // A resource id carries a nonzero top byte, e.g. 0x7f0a0012 >>> 24 = 0x7f, and gets its
        // entry name. An id such as 5 gives 0 and is skipped, and getId() > 0 also drops NO_ID,
        // which is -1.
        if (view.getId() > 0 && (view.getId() >>> 24) != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        // Only non-empty text is printed, in quotes after the class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent, so nesting shows as indentation.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
