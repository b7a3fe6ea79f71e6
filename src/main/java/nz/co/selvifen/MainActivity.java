/*
 * Supplies the splash layout to SuperLauncherActivity and passes itself as the context from which
 * the next screens are started.
 */
package nz.co.selvifen;

import android.content.Context;

import nz.co.zenteto.SuperLauncherActivity;

public class MainActivity extends SuperLauncherActivity {
    @Override
    protected int getContentViewLayoutResource() {
        return R.layout.splash;
    }

    @Override
    protected Context getModuleMainActivity() {
        return this;
    }


}
