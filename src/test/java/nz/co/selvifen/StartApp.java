/*
 * Drives the app screen by screen from its launcher intent. Each started activity is built, and
 * the main looper is pumped until that activity starts another one or ten seconds pass. Its
 * visible texts are then printed, and the new intent becomes the next screen. The stub server
 * address goes into AppSettings first. Both launches share those settings, so the second one sees
 * the terms and walkthrough flags set between them.
 */
package nz.co.selvifen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;
import nz.co.zenteto.util.AppSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric the way Android does — the backend
 * stand-in up, the manifest's Application, then the launcher activity — and prints each screen it
 * reaches as the app moves on by itself. Left out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        AppSettings.setServerUrl(server.url());
        System.out.println("Backend stand-in at " + server.url());
        // The manifest's lifecycle-process provider, which Android creates as the process starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        System.out.println("== First launch");
        run();
        System.out.println("== Second launch, with the terms agreed and the walkthrough seen");
        // Setting the agreed and seen versions to the current ones lets the second launch pass the
        // terms and walkthrough screens.
        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        AppSettings.setWalkthroughVersionSeen(AppSettings.getCurrentWalkthoughVersion());
        run();
        server.stop();
    }

    private static void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("nz.co.selvifen", MainActivity.class.getName());
        // A null intent means the last screen started nothing within its ten seconds, which ends
        // the walk.
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = null;
            // Each pass idles the main looper to run posted work, checks for a started activity,
            // then sleeps 20 ms so background threads can post their results. The deadline is
            // wall-clock time, not the looper's clock.
            for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            // The screen is printed after it has moved on, so the texts are those it showed when
            // it handed over.
            print(activity);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses are collected too, in depth-first order; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
