// Stand-in for Google Play services' OnCompleteListener (no Play services on this host): called with a finished Task's outcome.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
