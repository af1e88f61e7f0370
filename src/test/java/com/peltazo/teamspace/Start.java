package com.peltazo.teamspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The start: the host's part of running the app as a phone would. Starts the backend stand-in,
 * launches the manifest's launcher activity, then each activity and service the app starts,
 * printing each screen reached and writing its picture to target/screens/. Run by the README's
 * command (kept out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** How long a screen may take to start the next one (the splash waits two seconds). */
    private static final long SETTLE_MS = 6000;

    /**
     * Keyed by service class, so each service is created once and later intents reach that same
     * instance through startCommand.
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = TestSupport.launch(launch);
        // The walk ends when a screen starts no further activity within SETTLE_MS.
        for (int n = 1; screen != null; n++) {
            System.out.println("[start] " + n + ". " + screen.getClass().getName() + " -> " + shot(screen, n));
            screen = following(screen);
        }
        System.out.println("[start] the app waits for the user");
    }

    /** Waits while the app works; starts the services it asks for and the activity it opens next. */
    private static Activity following(final Activity screen) throws Exception {
        // The deadline is fixed once, so time spent starting services counts against the same
        // budget.
        final long end = System.currentTimeMillis() + SETTLE_MS;
        final Application app = RuntimeEnvironment.getApplication();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Intent service;
                // Drains every queued service start on each poll, since the app may ask for more
                // while it works.
                while ((service = shadowOf(app).getNextStartedService()) != null) {
                    startService(service);
                }
                // peek leaves the intent queued for getNextStartedActivity below. SETTLE_MS is
                // shorter than waitFor's 15 s limit, so timing out here ends the wait without
                // failing.
                return shadowOf(screen).peekNextStartedActivity() != null || System.currentTimeMillis() > end;
            }
        });
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : TestSupport.<Activity>launch(next);
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) throws Exception {
        // Resolves the intent, which may name only an action, to the manifest's service class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        ServiceController<? extends Service> running = services.get(type);
        if (running == null) {
            running = Robolectric.buildService(type, intent).create();
            services.put(type, running);
            System.out.println("[start]    service " + type.getName());
        }
        // The start id passed is the number of distinct services created so far.
        running.withIntent(intent).startCommand(0, services.size());
    }

    private static File shot(Activity screen, int n) throws Exception {
        // Idling first lets pending layout and posted work finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The two-digit step number keeps the files sorted in launch order, for example
        // 03-MainActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
