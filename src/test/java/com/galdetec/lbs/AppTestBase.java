package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

/** Starts the backend stand-in (once per JVM) for the tests that talk to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String BOSS = "10000000001";
    public static final String MANAGER = "10000000004";
    public static final String STAFF = "10000000006";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** Logs in through the app's own UserManage, as LoginActivity does. */
    protected static Result login(String account, String password) {
        Result r = UserManage.login(account, password, "test-device");
        assertEquals(r.getMessage(), 0, r.getCode());
        return r;
    }

    /** Runs the main looper and waits until the condition holds (background threads answer meanwhile). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
