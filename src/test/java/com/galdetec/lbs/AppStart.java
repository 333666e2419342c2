package com.galdetec.lbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetec.app.AutoSyncService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

/**
 * README's start command: starts the backend stand-in, launches WelcomeActivity, lets the app route
 * itself (the splash animation, then login or main) and prints the screen it lands on with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity screen = launch(new Intent(), WelcomeActivity.class);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Runs the activity with the main looper's clock in step with real time, and follows each
     * screen it starts until none comes for 5 s (the app's own routing).
     */
    static Activity launch(Intent intent, Class<? extends Activity> cls) throws Exception {
        bindSync();
        Activity current = Robolectric.buildActivity(cls, intent).setup().get();
        int quiet = 0;
        while (quiet++ < 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(nextClass, next).setup().get();
                quiet = 0;
            }
        }
        return current;
    }

    /** What the system does for MainActivity's bindService: hands over AutoSyncService's binder. */
    static void bindSync() {
        Application app = RuntimeEnvironment.getApplication();
        AutoSyncService sync = Robolectric.buildService(AutoSyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoSyncService.class),
                new ComponentName(app, AutoSyncService.class), sync.onBind(null));
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
