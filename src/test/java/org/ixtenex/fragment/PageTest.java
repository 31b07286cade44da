package org.ixtenex.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;

import java.time.Duration;

import org.ixtenex.AppTest;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.util.DataManager;
import org.robolectric.Robolectric;

/**
 * Base of the tab page tests: the main screen started after the catalogue is open, as it is when
 * the splash came first.
 */
public abstract class PageTest extends AppTest {

    /** DataManager with its catalogue open, made from a first activity as the splash makes it. */
    protected static DataManager manager() throws Exception {
        return DataManager.getInstance(catalogueHost());
    }

    /** MainActivity, after the catalogue is open and its controls are enabled (1 s). */
    protected MainActivity startMain() throws Exception {
        manager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return main;
    }

    /** The tab page of the given class on the main screen. */
    protected static <T extends View> T page(MainActivity main, Class<T> type) {
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.fragment_content);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (type.isInstance(pages.getChildAt(i))) {
                return type.cast(pages.getChildAt(i));
            }
        }
        return null;
    }

    /** The view measured and laid out at 480 x 2000 px, so a list has a row for each item. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /** The texts of the given view in each child of a list or grid, comma separated. */
    protected static String texts(ViewGroup list, int id) {
        laidOut(list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Taps a view and lets the main looper run what it posted. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from the given one for the given class, or null. */
    protected static Intent started(Activity from, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
