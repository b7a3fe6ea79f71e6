package nz.co.selvifen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's JobScheduler keeps the jobs JobIntentService.enqueueWork schedules but drops their
 * work and runs nothing; this shadow keeps the work, and runQueuedWork runs it as JobScheduler
 * would: each piece in a new instance of its service, in order, including work queued meanwhile.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService extends ShadowService {

    private static final List<Object[]> queue = new ArrayList<>();

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        queue.add(new Object[]{component.getClassName(), work});
    }

    @Resetter
    public static void reset() {
        queue.clear();
    }

    static void runQueuedWork() throws Exception {
        // onHandleWork is protected and abstract; calling it by reflection dispatches to each
        // service's own override.
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // Runs pending main-thread tasks first, since they may enqueue more work.
        shadowOf(Looper.getMainLooper()).idle();
        while (!queue.isEmpty()) {
            // Taking from the front keeps enqueue order, and the loop re-checks, so work enqueued
            // while handling also runs.
            Object[] work = queue.remove(0);
            @SuppressWarnings("unchecked")
            Class<? extends JobIntentService> service = (Class<? extends JobIntentService>) Class.forName((String) work[0]);
            ServiceController<? extends JobIntentService> controller = Robolectric.buildService(service).create();
            onHandleWork.invoke(controller.get(), work[1]);
            controller.destroy();
            // Lets what the handler posted run before the next piece starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
