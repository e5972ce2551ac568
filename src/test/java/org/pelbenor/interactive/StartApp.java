package org.pelbenor.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, left out of the default test run: Robolectric hosts the app as the TV would. It
 * creates the application from the manifest, opens the launcher activity, then for
 * interactive.seconds (600 by default) keeps the main looper turning and creates each activity and
 * service that the app asks for, printing each with its extras; the app's log goes to standard
 * output. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowApplication host = shadowOf(app);
        long end = System.currentTimeMillis() + 1000 * Long.getLong("interactive.seconds", 600);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent intent; (intent = host.getNextStartedService()) != null; ) {
                System.out.println("service: " + intent.getComponent().getClassName());
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
            for (Intent intent; (intent = host.getNextStartedActivity()) != null; ) {
                open(intent);
            }
            for (Iterator<ActivityController<? extends Activity>> it = running.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> activity = it.next();
                if (activity.get().isFinishing()) {
                    activity.pause().stop().destroy();
                    it.remove();
                    System.out.println("closed: " + activity.get().getClass().getName());
                }
            }
            Thread.sleep(50);
        }
    }

    private void open(Intent intent) throws Exception {
        System.out.println("activity: " + intent.getComponent().getClassName() + " " + intent.getExtras());
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        running.add(activity.setup());
        print(activity.get().findViewById(android.R.id.content), "  ");
    }

    /** Prints the screen's views with their ids and texts. */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
