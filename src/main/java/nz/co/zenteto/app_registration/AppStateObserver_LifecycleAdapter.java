/*
 * Routes lifecycle events to AppStateObserver: ON_STOP calls onAppBackgrounded, ON_START calls
 * onAppForegrounded, and every other event is ignored.
 */
package nz.co.zenteto.app_registration;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the AppStateObserver.
 */
public class AppStateObserver_LifecycleAdapter implements GeneratedAdapter {

    final AppStateObserver observer;

    AppStateObserver_LifecycleAdapter(AppStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // The observer has no ON_ANY handler, so the pass made for ON_ANY does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // When a MethodCallsLogger is supplied, approveCall lets each method run at most once
            // per dispatch; without a logger the call always goes through.
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                observer.onAppBackgrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                observer.onAppForegrounded();
            }
            return;
        }
    }
}
