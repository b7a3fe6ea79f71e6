/*
 * Splash screen that shows its layout, then posts a delayed task on a Handler for the main thread.
 * After 500 milliseconds the task opens MainActivity and finishes the splash, so Back does not
 * return to it.
 */
package nz.co.zenteto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import nz.co.selvifen.MainActivity;

/**
 * Intro splash screen
 */
public final class CMSplashActivity extends AppCompatActivity {

    private static final void openSuperLauncher(CMSplashActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_splash_screen);
        new Handler().postDelayed(() -> CMSplashActivity.openSuperLauncher(this), 500L);
    }
}
