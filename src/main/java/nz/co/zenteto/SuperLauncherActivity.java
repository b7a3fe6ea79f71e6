/*
 * Runs the app's first screen. On each resume it checks that a location provider is on, registers
 * the user, runs the database update and then hands off to the disclaimer, walkthrough or main
 * navigation screen. Control passes through asynchronous callbacks: doUserRegistration starts a
 * task whose result goes to registrationCallback. That callback starts the DatabaseUpdater, whose
 * completion runs push registration, background services and startApplication. Failures keep the
 * user here, either on the splash error view with its Try again button or in a dialog, and every
 * retry goes back through doUserRegistration. Subclasses supply the layout, which must hold the
 * views looked up here, and the context used to start the next screen.
 */
package nz.co.zenteto;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppRegistrationTask;
import nz.co.zenteto.db.update.DatabaseUpdateResult;
import nz.co.zenteto.db.update.DatabaseUpdater;
import nz.co.zenteto.disclaimer.DisclaimerActivity;
import nz.co.zenteto.gcm.GcmManager;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SystemUtil;
import nz.co.zenteto.walkthrough.WalkthroughActivity;

/**
 * A base class for a launcher activity. This is the first activity on the users screen, and is responsible for
 * the data migration and user registration.
 */
public abstract class SuperLauncherActivity extends AppCompatActivity {

    /**
     * A dialog showed to the user upon request.
     *
     */
    protected AlertDialog dialog;
    /**
     * Set in onCreate, which runs before onResume starts the registration whose update callback
     * writes the database status here.
     */
    protected TextView updateMessage;


    /**
     * Gets the resource id of the layout to use.
     */
    protected abstract int getContentViewLayoutResource();

    /**
     * Gets the main activity for the module (the activity to launch this module.
     */
    protected abstract Context getModuleMainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When the launcher starts the app again while it already runs in another task, this extra
        // instance closes at once, so the user goes back to the existing task and not to a second
        // splash screen.
        if(!isTaskRoot()){

            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }


        setContentView(getContentViewLayoutResource());

        // This button sits in the registration error view and restarts the whole flow from
        // registration.
        findViewById(R.id.btnSplashTryAgain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doUserRegistration();

            }
        });

        updateMessage = (TextView) findViewById(R.id.tvUpdateMessage);




    }


    @Override
    protected void onResume(){
        super.onResume();


        //check if neither GPS nor network location is enabled, if so, show a dialog prompting the user to enable
        //one, or to continue anyway.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; if only the passive provider is on,
        // neither check below matches and the dialog is shown.
        List<String> providers = locationManager.getProviders(true);

        // Runs on every resume, so coming back from the location settings screen checks the
        // providers again and either shows a new dialog or continues.
        if(!providers.contains(LocationManager.GPS_PROVIDER) && !providers.contains(LocationManager.NETWORK_PROVIDER)){
            showEnableLocationDialog();
        }
        else{
            doUserRegistration();
        }
    }

    /**
     * A failed registration still goes on to the database update when the user registered on an
     * earlier launch, so a registered user can start without this call succeeding.
     */
    protected TaskCallback registrationCallback = new TaskCallback() {

        @Override
        public <E> void taskComplete(TaskResult<E> result) {

            if(result.isSuccess() || AppSettings.isUserAlreadyRegistered()){
                DatabaseUpdater.getInstance().executeUpdate(new DatabaseUpdater.DatabaseUpdaterCallback() {
                    @Override
                    public void updateStarted() {
                        // Runs before the update work, so the splash shows the update message
                        // while it is in progress.
                        updateMessage.setText(getString(R.string.performing_db_update));
                    }



                    @Override
                    public void updateComplete(DatabaseUpdateResult result) {

                        if(result.isSuccess()){
                            // The order is push registration, then background services, then
                            // startApplication, which finishes this screen last.
                            doGCMRegistration();
                            doStartBackgroundServices();
                            startApplication();
                        }
                        else{
                            // Stays on this screen with a dialog whose Try again reruns
                            // registration and with it the database update.
                            showDatabaseUpgradeFailedDialog(result.exception.toString());
                        }
                    }

            });
            }
            else{

                // Swaps the loading view for the error view that holds the Try again button.
                findViewById(R.id.wrapperLoading).setVisibility(View.GONE);
                findViewById(R.id.lwrapperRegisterError).setVisibility(View.VISIBLE);
            }
        }


    };


    @Override
    protected void onStop(){
        super.onStop();

        // Closing it here means a returning user never sees an old dialog; onResume decides again
        // whether one is needed.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Registers the user using the registration api and performs the required action.
     */
    protected void doUserRegistration(){
        // Shows the loading view and hides the error view before starting, so a retry from the
        // error state looks the same as the first attempt.
        findViewById(R.id.wrapperLoading).setVisibility(View.VISIBLE);
        findViewById(R.id.lwrapperRegisterError).setVisibility(View.GONE);
        // Each attempt makes a new task object, and the shared registrationCallback receives its
        // result.
        AppRegistrationTask registrationTask = new AppRegistrationTask(registrationCallback);
        registrationTask.execute(new AppRegistration());
    }

    /**
     * Registers this app for GCM.
     */
    protected void doGCMRegistration(){
        GcmManager gcmManager = new GcmManager(getApplicationContext());

        // Registration only happens when Play services report success. Both other outcomes are
        // only logged, and the app goes on without push registration.
        int result = gcmManager.checkPlayServices();
        if(result == ConnectionResult.SUCCESS){
            gcmManager.doRegistration();
        }
        else if(GooglePlayServicesUtil.isUserRecoverableError(result)){
            Log.e("GooglePlayServices", "Play services is missing but can be installed");
        }
        else{
            Log.w("GooglePlayServices", "Google Play Services not possible. This device is not supported.");
        }
    }

    /**
     * Start background services for this module.
     */
    protected void doStartBackgroundServices(){
        // Passes the foreground poll period to runStartUpTasks, which still starts nothing until
        // some terms version has been agreed to.
        GeoZoneApplication.runStartUpTasks(SuperLauncherActivity.this, PollService.FOREGROUND_USAGE_POLL_PERIOD);
    }


    /**
     * Shows a dialog prompting the user to turn on their location service.
     */
    protected void showEnableLocationDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose Continue, which goes on without location, or
        // Settings.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.location_settings_dialog_title));
        builder.setMessage(getString(R.string.location_settings_dialog_message));
        builder.setPositiveButton(getString(R.string.continu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doUserRegistration();
            }
        });

        builder.setNeutralButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; when the user returns, onResume checks the
                // providers again.
                Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(gpsOptionsIntent);
            }
        });

        // Kept in the field so onStop can dismiss it.
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Displays a dialog to the user indicating that the database upgrade has failed.
     */
    protected void showDatabaseUpgradeFailedDialog(final String errorMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Database upgrade failed");
        // The exception text is shown here and is also placed in the support email body.
        builder.setMessage("Your database could not be upgraded to the latest version. Please contact us if this continues to happen.\n\nTechnical Information: " + errorMessage);
        builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doUserRegistration();
            }
        });

        builder.setNeutralButton("Contact Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the
                // recipient, subject and body come from the extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app-feedback.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "App Error");
                // The body lists the Android release with its SDK level and the device name, then
                // the user agent, then the user id, and ends with the error message, each on its
                // own line.
                intent.putExtra(Intent.EXTRA_TEXT, "System:\nAndroid: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ") " + SystemUtil.getDeviceName() +  "\nVersion: " + AppSettings.getUserAgent() + "\n" +
                "Client: " + AppSettings.getUserId() + "\n"
                +"\nError Message: " + errorMessage);


                // On a device with no email app, starting the intent throws
                // ActivityNotFoundException, and a short toast is shown in its place.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SuperLauncherActivity.this, "No email app found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Close App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishes this screen without starting another, which ends the launch flow.
                SuperLauncherActivity.this.finish();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Decides what activity should be presented to the user based on the current state of the communication,
     * launches it and finished this activity.
     */
    private void startApplication(){
        // The branch order sets priority: unagreed terms come first, then a newer walkthrough, and
        // only then the main navigation. For example, walkthrough version 1 seen with current
        // version 2 shows the walkthrough.
        if (!AppSettings.isTermsAgreedTo()) {
            startActivity(new Intent(getModuleMainActivity(), DisclaimerActivity.class));
        } else if (AppSettings.getWalkthoughVersionSeen() < AppSettings.getCurrentWalkthoughVersion()) {
            startActivity(new Intent(getModuleMainActivity(), WalkthroughActivity.class));
        } else {
            startActivity(new Intent(getModuleMainActivity(), SuperBottomNavigationActivity.class));

        }
        // Finished so that Back from the next screen does not return to the splash.
        finish();
    }

}
