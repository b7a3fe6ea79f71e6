package nz.co.zenteto.location.permission.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The negative-click listener a PermissionRequestInfoView starts with: it does nothing until the host sets its own.
 */
final class NegativeDefaultClick implements Function1<View, Unit> {
    static final NegativeDefaultClick INSTANCE = new NegativeDefaultClick();

    private NegativeDefaultClick() {
    }

    @Override
    public Unit invoke(View view) {
        // Returns Unit and does nothing else; one shared instance, since it holds no state.
        return Unit.INSTANCE;
    }
}
