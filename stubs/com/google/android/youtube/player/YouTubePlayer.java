// Stand-in for the YouTube Android Player API's YouTubePlayer (no registry serves the API): the
// player a YouTubePlayerView hands out once initialized; it keeps the video it was given.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Shows the video's first frame, ready to play. */
    void cueVideo(String videoId);

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    boolean isPlaying();

    void release();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
