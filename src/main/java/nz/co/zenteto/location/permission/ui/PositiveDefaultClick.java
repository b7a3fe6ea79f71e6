package nz.co.zenteto.location.permission.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The positive-click listener a PermissionRequestInfoView starts with: confirming the share dialog does nothing until the host sets its own.
 */
final class PositiveDefaultClick implements Function1<View, Unit> {
    static final PositiveDefaultClick INSTANCE = new PositiveDefaultClick();

    private PositiveDefaultClick() {
    }

    @Override
    public Unit invoke(View view) {
        // Returns Unit and does nothing else; one shared instance, since it holds no state.
        return Unit.INSTANCE;
    }
}
