package nz.co.zenteto;

import android.content.Context;

/**
 * Implemented by the application: hands the later screens' components what they build their parts
 * from, the application context.
 */
public interface ApplicationComponent {
    /**
     * The application context, which outlives every screen that uses it.
     */
    Context applicationComponent();

    /** The context the activity-level components build their DAOs and managers on. */
    Context activityModule();
}
