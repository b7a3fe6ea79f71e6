package nz.co.selvifen;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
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
        // These classes keep the Application in a static field, and each test's new Application
        // has to replace the last one.
        for (Class<?> holder : new Class<?>[]{AppSettings.class, EventTracker.class, StringUtil.class, ConnectivityUtil.class}) {
            set(holder, "context", app);
        }
        set(AppSettings.class, "applicationResource", app.getResources());
        // Nulling these instances stops state kept by one test's singletons from carrying into the
        // next.
        for (Class<?> singleton : new Class<?>[]{InMemoryStorage.class, CategoryCache.class, DatabaseUpdater.class,
                SelviFenDBConnectionHelper.class, UserDBConnectionHelper.class}) {
            set(singleton, "instance", null);
        }
        set(LocalBroadcastManager.class, "mInstance", null);
        // The location stand-ins keep their registrations process-wide, as Play services does per device.
        ((Map<?, ?>) get(FusedLocationProviderClient.class, "RELAYS")).clear();
        ((Map<?, ?>) get(GeofencingClient.class, "FENCES")).clear();
        // The manifest's lifecycle-process provider, which Android creates as the process starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** The process lifecycle is process-wide: the next test's app starts with none of its activities started. */
    @After
    public void endProcess() throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        // Zeroed counters with pause and stop marked as sent make the owner look like a process
        // where no activity has started.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            set(owner, counter, 0);
        }
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Static fields only, so the receiver is null.
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // getDeclaredField sees only the object's own class, not fields declared in its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 20,000 ms without the condition holding. Each pass idles the main looper,
        // then sleeps 10 ms so background threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
