package nz.co.zenteto;

import android.content.Context;

/**
 * Implemented by the application: hands the screens' components what they build their parts
 * from, the application context.
 */
public interface ApplicationComponent {
    Context applicationComponent();
}
