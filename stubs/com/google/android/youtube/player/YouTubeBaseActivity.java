// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API is a jar from Google,
// served by no registry, and needs the YouTube app): the activity that hosts YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
