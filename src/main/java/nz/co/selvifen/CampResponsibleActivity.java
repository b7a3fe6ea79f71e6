/*
 * Shows one embedded YouTube video. onCreate inflates the layout, finds the player view and
 * initializes it with an API key read from string resources. When the player is ready, the success
 * callback cues a fixed video id, so the video loads paused until the user presses play.
 */
package nz.co.selvifen;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class CampResponsibleActivity extends YouTubeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camp_respinsible);

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.videoView);

        // Initialization completes asynchronously, and exactly one of the two callbacks below
        // reports the outcome. The player view only works because this activity extends
        // YouTubeBaseActivity.
        playerView.initialize(this.getResources().getString(R.string.googleVideoApiKey), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult error) {
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer player, boolean restored) {
                player.cueVideo("qYkDrlMEW5o");
            }

        });

    }
}
