package registration

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import auth.AuthEntryPoint
import event.Event
import nz.co.zenteto.app.AppRegistration
import nz.co.zenteto.app.AppRegistrationTask
import nz.co.zenteto.db.update.DatabaseUpdateResult
import nz.co.zenteto.db.update.DatabaseUpdater
import nz.co.zenteto.tasks.TaskCallback
import nz.co.zenteto.tasks.TaskResult
import nz.co.zenteto.util.AppSettings
import resource.Resource
import result.DatabaseUpgradeResult

/**
 * The registration flow shared by its screens: registers the install with the backend as soon as it
 * is made, updates the place database, and finishes a step when its screen is done.
 */
class DisclaimerViewModel(private val context: Context) : ViewModel() {
    private val _registrationStatus = MutableLiveData<Resource<Boolean>>()
    val registrationStatus: LiveData<Resource<Boolean>> get() = _registrationStatus

    private val _registrationCompleted = MutableLiveData<Event<Unit>>()
    val registrationCompleted: LiveData<Event<Unit>> get() = _registrationCompleted

    private val _messages = MutableLiveData<Event<String>>()
    val messages: LiveData<Event<String>> get() = _messages

    init {
        // Registration starts as soon as the view model exists, so the first screen can already
        // show its progress.
        register()
    }

    fun retryRegistration() = register()

    private fun register() {
        // setValue needs the main thread: create the view model and call retryRegistration there.
        // Loading on each try replaces an earlier error.
        _registrationStatus.value = Resource.loading()
        AppRegistrationTask(object : TaskCallback {
            override fun <E> taskComplete(result: TaskResult<E>) {
                if (result.isSuccess) {
                    _registrationStatus.value = Resource.success(true)
                } else {
                    // A failure with no message still gets a text, which becomes both the error
                    // status and a message for the screen.
                    val message = result.errorMessage ?: "The registration could not be completed"
                    _registrationStatus.value = Resource.error(message)
                    _messages.value = Event(message)
                }
            }
        }).execute(AppRegistration())
    }

    /** Brings the place database up to date, then broadcasts the outcome to this app. */
    fun updateDatabase() {
        DatabaseUpdater.getInstance().executeUpdate(object : DatabaseUpdater.DatabaseUpdaterCallback {
            // The start is not reported; only the outcome is broadcast.
            override fun updateStarted() {}

            override fun updateComplete(updateResult: DatabaseUpdateResult) {
                // setPackage keeps the broadcast inside this app's own receivers.
                context.sendBroadcast(
                    Intent(DatabaseUpdater.ACTION_DATABASE_UPDATE_COMPLETE)
                        .setPackage(context.packageName)
                        .putExtra("data", DatabaseUpgradeResult(updateResult.isSuccess, updateResult.exception))
                )
            }
        })
    }

    /**
     * Finishes the step shown on the given screen: accepting the privacy policy agrees to the
     * current terms, as the old terms screen does.
     */
    fun proceed(from: AuthEntryPoint) {
        if (from == AuthEntryPoint.PRIVACYPOLICY) {
            // Records the current terms version as agreed, as the old terms screen does.
            AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber())
        }
        // Every screen completes its step, privacy policy or not.
        _registrationCompleted.value = Event(Unit)
    }
}
