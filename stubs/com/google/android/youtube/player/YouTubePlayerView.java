// Stand-in for the YouTube Android Player API's YouTubePlayerView (no registry serves the API, and
// the real view needs the YouTube app): initialize() hands the listener a player, or a failure when
// no developer key is given; the player shows which video it holds and whether it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView status;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        // Any Context is accepted here; the real view only works inside a YouTubeBaseActivity.
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            status.setText("Video " + videoId);
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            status.setText("Playing video " + videoId);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            videoId = null;
            playing = false;
            status.setText("");
        }
    }
}
