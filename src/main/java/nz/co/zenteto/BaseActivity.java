package nz.co.zenteto;

import androidx.appcompat.app.AppCompatActivity;

import nz.co.zenteto.app.AppState;

/**
 * Base of the app's screens: each resume and each touch tells AppState the app is in use, which
 * keeps polling at the foreground rate.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, so coming back from another app counts as use.
        AppState.notifyAppIsActive();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called on each touch or key press, so a long session stays active.
        AppState.notifyAppIsActive();
    }
}
