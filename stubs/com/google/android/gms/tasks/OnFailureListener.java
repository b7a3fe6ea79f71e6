// Stand-in for Google Play services' OnFailureListener (no Play services on this host): called with a finished Task's outcome.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
