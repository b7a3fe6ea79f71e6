/*
 * Shows a profile screen with a greeting and lets the user edit the profile, refresh it, open a
 * link, sign out or delete the account. onCreate builds AppPreferences from private shared
 * preferences, wires the toolbar and buttons, and then observes the view model's action events and
 * its profile state. The view model is created lazily by a factory that takes it from a
 * ProfileComponent built on the application's component. A successful profile result is cached and
 * the greeting is redrawn from the cached profile, looked up by the stored user id. An error
 * result opens a dialog that clears the local session, and appPreferences must be assigned in
 * onCreate before any greeting or dialog callback reads it.
 */
package nz.co.zenteto.app_component.userprofile

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import action.UserActionHandler
import di.ApplicationComponentHolder
import event.EventObserver
import com.google.android.material.textfield.TextInputEditText
import com.iterable.iterableapi.IterableApi
import java.util.Locale
import navigation.Origin
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.databinding.ActivityUserProfileBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import resource.Resource
import viewmodel.UserProfileViewModel

/**
 * `Activity that controls the display of user profile details`
 *
 */
class UserProfileActivity : AppCompatActivity() {

    companion object {

        /**
         * The origin is stored by its enum name, so a reader must turn it back with the same enum;
         * a null menuType is stored as a null value under "menuType".
         */
        fun createArguments(menuType: String?, origin: Origin): Bundle {
            val arguments = Bundle()
            arguments.putString("menuType", menuType)
            arguments.putString("origin", origin.name)

            return arguments
        }

        /**
         * Null here means the screen is started with no arguments.
         */
        fun defaultArguments(): Bundle? = null
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences

    /**
     * No synchronization is used, because the binding is touched only from lifecycle and view
     * callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityUserProfileBinding.inflate(layoutInflater)
    }

    /**
     * The cast needs the Application to implement ApplicationComponentHolder, and it throws
     * ClassCastException on first access if it does not.
     */
    private val appComponent by lazy {
        ProfileComponent(
            applicationComponent = (application as ApplicationComponentHolder).applicationComponent
        )
    }

    private val viewModel by lazy {
        // The factory ignores the requested class and returns the component's view model.
        // ViewModelProvider keeps the instance in this activity's store, so the factory runs only
        // when no instance is stored yet.
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(aClass: Class<T>): T =
                    appComponent.userProfileViewModel() as T
            }
        ).get(UserProfileViewModel::class.java)
    }

    /**
     * Created on the first showProgress call and reused afterwards.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Only "DELETE", "SIGNOUT" and "USER_DELETED" add content. In every case the dialog ignores
     * back presses and outside touches, so it closes only through its buttons.
     */
    private fun showDialog(menuType: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        var alertDialog: AlertDialog

        when (menuType) {
            "DELETE" -> {
                // Inflated without a parent because the dialog supplies its own container.
                val dialogView = layoutInflater.inflate(R.layout.password_dialog, null)
                val passEditText = dialogView.findViewById<View>(R.id.passEditText) as TextInputEditText
                builder.setView(dialogView)

                // The password is read when Submit is tapped, and the progress dialog appears
                // after the delete request is handed to the view model.
                builder.setPositiveButton("Submit") { dialogInterface, _ ->
                    viewModel.deleteWithPassword(
                        activity = this,
                        binding = binding,
                        password = "${passEditText.text}"
                    )
                    dialogInterface.cancel()
                    showProgress()
                }
                builder.setNegativeButton("Cancel") { dialogInterface, _ ->
                    dialogInterface.cancel()
                }

            }
            "USER_DELETED" -> {
                builder.setTitle("Information")
                builder.setMessage("This user was deleted, please signup again.")
                // The local session is cleared before leaving the screen, so the next screen sees
                // a logged-out state.
                builder.setPositiveButton("Ok") { dialogInterface, _ ->
                    appPreferences.setLoggedIn(false)
                    appPreferences.setSessionCleared(true)
                    viewModel.clearCache()
                    viewModel.clearState()
                    onBackPressed()
                    dialogInterface.cancel()
                }
            }
            "SIGNOUT" -> {
                builder.setTitle("Confirmation")
                builder.setMessage("Are you sure you want to log out?")

                // The view model signs out first, then the local flags, cache, preferences and
                // state are cleared, and the IterableApi session ends. Unlike USER_DELETED, the
                // user stays on this screen.
                builder.setPositiveButton("Yes") { dialogInterface, _ ->
                    viewModel.signOut(activity = this)
                    appPreferences.setLoggedIn(false)
                    appPreferences.setSessionCleared(true)
                    viewModel.clearCache()
                    viewModel.clearPreferences()
                    viewModel.clearState()
                    IterableApi.getInstance().logout()
                    dialogInterface.cancel()
                }

                builder.setNegativeButton("No") { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
            }
        }
        alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun initToolbar() {
        //toolbar
        setSupportActionBar(binding.toolbar)
        // The !! needs a theme without its own action bar, so that setSupportActionBar provides
        // one.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        //buttons
        binding.editButton.setOnClickListener(::onEditClick)
        binding.refreshButton.setOnClickListener(::onRefreshClick)
        binding.linkButton.setOnClickListener(::onLinkClick)
        binding.signOutButton.setOnClickListener(::onSignOutClick)
        binding.deleteButton.setOnClickListener(::onDeleteClick)
    }

    private fun updateGreeting() {
        // Returns null when no profile is cached for that id.
        val userProfile = viewModel.getUserProfile(appPreferences.userId.toString())
        // The greeting includes a name only when the profile has a user name that is not blank.
        if (userProfile?.userName.isNullOrBlank().not()) {
            // Only the first character is titlecased, in the default locale. For example, "admin"
            // becomes "Admin" and gives "Hi there, Admin!", while a null or blank name gives "Hi
            // there!".
            val userName = "${userProfile?.userName}".replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            binding.greetingText.text = buildString {
                append("Hi there, ")
                append(userName)
                append("!")
            }
        } else {
            binding.greetingText.text = buildString {
                append("Hi there")
                append("!")
            }
        }
    }

    private fun onUserProfileResult(resource: Resource<UserProfileData>) {
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                // Success is taken to carry data. The profile is cached before updateGreeting
                // because the greeting reads from the cache.
                viewModel.cacheUserProfile(profile = resource.data!!)
                updateGreeting()
            }
            Resource.Status.ERROR -> {
                // Every error status is treated as a deleted user.
                showDialog("USER_DELETED")
            }
            else -> Unit
        }
    }

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    fun hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        progressDialog?.takeIf(ProgressDialog::isShowing)?.dismiss()
    }

    //region Events

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onEditClick(view: View) {
        viewModel.editProfile(activity = this)
    }

    private fun onRefreshClick(view: View) {
        // The refreshed profile comes back through the profile state observer, not as a return
        // value.
        viewModel.refresh()
    }

    private fun onLinkClick(view: View) {
        val uri = viewModel.getUrl()
        openUrl(uri)
    }

    private fun onSignOutClick(view: View) {
        showDialog("SIGNOUT")
    }

    private fun onDeleteClick(view: View) {
        showDialog("DELETE")
    }

    //endregion

    fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // The URL is not checked here, and it opens in a Custom Tab on top of this activity.
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Redraws the greeting after the default back handling.
        updateGreeting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Startup.init(Defaults) ran here, before the preferences are created and before any view
        // model work: an obfuscated library call (s8.Startup, ba.Defaults) whose library cannot be
        // told, so it is left out.

        val appName = SharedPreferencesHelper::class.java.simpleName
        // The file name is the helper class's simple name, so renaming that class changes which
        // preferences file is read.
        val sharedPreferences =
            application.getSharedPreferences(appName, Context.MODE_PRIVATE)
        appPreferences = AppPreferences(sharedPreferences)

        initToolbar()

        viewModel.actions.observe(this, EventObserver(fun(action) {
            // Each action the view model posts is passed, together with this activity, to
            // UserActionHandler.
            UserActionHandler.handle(activity = this, action = action)
        }))
        // Observed once: the observer lives as long as the screen, and each result reaches it once.
        observeUserProfile()
    }

    private fun observeUserProfile() {
        // Bound to this activity's lifecycle, so results are delivered only while the screen is
        // started.
        viewModel.getProfileState().observe(this) {
            onUserProfileResult(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on every return to the foreground, so profile changes made elsewhere show up.
        updateGreeting()
    }

}
