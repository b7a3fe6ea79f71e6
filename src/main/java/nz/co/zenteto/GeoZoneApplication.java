/*
 * Sets up the process before any screen runs. onCreate stores the application context in a static
 * field, then sets up analytics (outside dev mode), image loading, the map graphics factory and an
 * app-state observer on the process lifecycle. The same instance serves as the Context for the
 * component interfaces and lazily builds the di.ApplicationComponent that screens share.
 * runStartUpTasks is called by the launcher after registration and the database update succeed. It
 * starts location tracking, polling and the midnight alarm, but only once the user has agreed to
 * some terms version.
 */
package nz.co.zenteto;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.flurry.android.FlurryAgent;

import di.ApplicationComponentHolder;

import nz.co.zenteto.alarm.GeozoneAlarmManager;
import nz.co.zenteto.app_state.AppStateObserver;
import nz.co.zenteto.location.FusedLocationService;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.ImageLoaderConfig;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

/**
 * This modules application class.
 */
public class GeoZoneApplication extends Application implements ApplicationComponent, ApplicationComponentHolder {

    /**
     * Null until onCreate assigns it, so getAppContext returns null to anything that runs earlier.
     */
    private static Context context;

    /** What the later screens share; made on first use. */
    private di.ApplicationComponent applicationComponent;

    @Override
    public void onCreate(){
        super.onCreate();


        // Assigned before the setup calls because ImageLoaderConfig.config below reads it back
        // through getAppContext.
        GeoZoneApplication.context = getApplicationContext();

        if(!AppSettings.isDevMode()){
            new FlurryAgent.Builder().withLogEnabled(false).build(this, getResources().getString(R.string.flurry_app_key));
        }
        ImageLoaderConfig.config(getAppContext());
        AndroidGraphicFactory.createInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppStateObserver(this));
    }


    @Override
    public Context applicationComponent() {
        return this;
    }

    @Override
    public Context activityModule() {
        return this;
    }

    @Override
    public di.ApplicationComponent getApplicationComponent() {
        if (applicationComponent == null) {
            // Built on the first call and reused after that, so every caller gets the same
            // component instance.
            applicationComponent = new di.ApplicationComponent(this);
        }
        return applicationComponent;
    }

    public static Context getAppContext(){
        return GeoZoneApplication.context;

    }

    /**
     * Runs the start up tasks for this module.
     * @param alarmFreq the frequency to run the alarm that polls.
     */
    public static void runStartUpTasks(Context context, long alarmFreq){

        // A stored version of 0 means no terms were agreed to, so nothing is started; for example,
        // on a first launch that stops at the disclaimer.
        if (AppSettings.getTermsVersionNumberAgreedTo() > 0) {
            context.startService(new Intent(context, FusedLocationService.class));
            PollService.setAlarmFreq(alarmFreq);
            GeozoneAlarmManager.scheduleMidnightAlarm();
        }
    }



}
