// Stand-in for Google Play services' OnSuccessListener (no Play services on this host): called with a finished Task's outcome.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
