/*
 * Builds a bare AppCompatActivity under Robolectric, hosts R.xml.nav_graph in a NavHostFragment
 * inside a generated container and navigates to the requested destination. The fragment factory is
 * installed before setup, so fragments the activity's manager creates go through it, and any class
 * name ending in .BottomNavigationFragment gets an empty Fragment. view, click and type act on the
 * nav host's primary child fragment, the screen on top. navigate and click idle the main looper
 * afterwards, so transitions and posted work finish before the caller checks.
 */
package nz.co.selvifen;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the later version's navigation graph the way its main activity does, in a NavHostFragment.
 * The graph starts on the later main screen, BottomNavigationFragment, which is not built: an empty
 * fragment stands in its place.
 */
final class LaterScreensHost {
    final ActivityController<AppCompatActivity> controller;
    final AppCompatActivity activity;
    final NavController nav;
    final NavHostFragment navHost;

    LaterScreensHost(int destination) {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        // The theme is applied before setup so the views inflate with it.
        activity.setTheme(R.style.LaterScreensTheme);
        activity.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return className.endsWith(".BottomNavigationFragment") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        controller.setup();
        FrameLayout container = new FrameLayout(activity);
        // A generated id gives the fragment transaction a container it can target without any
        // layout file.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        navHost = NavHostFragment.create(R.xml.nav_graph);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        nav = navHost.getNavController();
        navigate(destination);
    }

    void navigate(int destination) {
        nav.navigate(destination);
        idle();
    }

    int current() {
        // Throws NullPointerException if the graph has no current destination.
        return nav.getCurrentDestination().getId();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // requireView throws if the top fragment has no view yet, and the cast is unchecked, so a
        // wrong T only fails where the caller uses the result.
        return (T) navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Whether a view showing this text is on screen (snackbars included). */
    boolean shows(String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled text matches its plain string; visibility
        // is not checked, so hidden views count as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            // Depth-first through every child group, stopping at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh process has no sign-in state: the stand-in's accounts and the shared component go. */
    static void freshSignIn() throws Exception {
        Field instance = FirebaseAuth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears FirebaseAuth's static field named instance by reflection, so the next getInstance
        // builds a new one; throws NoSuchFieldException if the class has no such field.
        instance.set(null, null);
    }
}
