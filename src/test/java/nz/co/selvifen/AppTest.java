package nz.co.selvifen;

import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.update.DatabaseUpdater;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CategoryCache;
import nz.co.zenteto.util.ConnectivityUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.InMemoryStorage;
import nz.co.zenteto.util.StringUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh app process would: Robolectric gives it a new Application, and the
 * app's process-wide singletons and cached contexts are cleared so they are made again from it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> holder : new Class<?>[]{AppSettings.class, EventTracker.class, StringUtil.class, ConnectivityUtil.class}) {
            set(holder, "context", app);
        }
        set(AppSettings.class, "applicationResource", app.getResources());
        for (Class<?> singleton : new Class<?>[]{InMemoryStorage.class, CategoryCache.class, DatabaseUpdater.class,
                SelviFenDBConnectionHelper.class, UserDBConnectionHelper.class}) {
            set(singleton, "instance", null);
        }
        // A fresh process has no local broadcast receivers registered by an earlier test's screens.
        set(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
