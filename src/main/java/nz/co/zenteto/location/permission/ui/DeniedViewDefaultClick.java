package nz.co.zenteto.location.permission.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The listener a PermissionDeniedInfoView reports before the host sets its own; the settings button opens the app settings meanwhile.
 */
final class DeniedViewDefaultClick implements Function1<View, Unit> {
    static final DeniedViewDefaultClick INSTANCE = new DeniedViewDefaultClick();

    private DeniedViewDefaultClick() {
    }

    @Override
    public Unit invoke(View view) {
        // Returns Unit and does nothing else; one shared instance, since it holds no state.
        return Unit.INSTANCE;
    }
}
