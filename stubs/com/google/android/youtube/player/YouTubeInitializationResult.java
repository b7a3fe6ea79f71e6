// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (no registry serves
// the API): why a player could not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING,
    INVALID_APPLICATION_SIGNATURE
}
