package ej.easyjoy.cal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.constant.DataShare;
import stubserver.StubServer;

/** Shared test steps: the stand-in server, running the main looper, starting screens, finding views. */
public final class TestApp {
    private static StubServer server;

    private TestApp() {
    }

    /** One stand-in server for the test JVM; the app's HttpManager setting points at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("xxjsq.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper for the given time, giving the HTTP threads time to answer. */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until an activity is started, or null after about 20 s. */
    public static Intent runUntilStarted() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(200);
        }
        return null;
    }

    /** Builds and shows the activity that the given intent names, as the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** MainActivity as LogoActivity opens it after the first run's consent. */
    public static MainActivity startMain() {
        DataShare.init(RuntimeEnvironment.getApplication());
        DataShare.putValue("firstShowPermission", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("type", DataShare.getValue("defaultLunch"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(500);
        return main;
    }

    /** The first shown view under root whose text is exactly the given text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the given text, or the nearest clickable parent of it. */
    public static void tapText(View root, String text) {
        View view = findByText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(100);
    }

    /** MainActivity on its tools tab. */
    public static MainActivity toolsPage() {
        MainActivity main = startMain();
        tapText(main.getWindow().getDecorView(), "工具");
        return main;
    }

    /** Taps the tile with the label on main's tools page: its icon, above the label, takes the tap. */
    public static void tapTile(MainActivity main, String label) {
        View name = findByText(main.getWindow().getDecorView(), label);
        ((ViewGroup) name.getParent()).getChildAt(0).performClick();
        idle(100);
    }

    /** Taps the tile with the label and shows the screen it starts. */
    public static Activity openTile(MainActivity main, String label) throws ClassNotFoundException {
        tapTile(main, label);
        Activity screen = start(runUntilStarted());
        idle(300);
        return screen;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (HTTP answers take real time), at most 30 s. */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        org.junit.Assert.assertTrue(what, condition.getAsBoolean());
    }
}
