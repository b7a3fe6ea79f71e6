/*
 * Runs the registration splash screen. It observes a DisclaimerViewModel that is shared across the
 * registration nav graph, shows loading or error states, and starts a database update once
 * registration succeeds, or fails for an install that is already registered. The update's outcome
 * arrives as a broadcast, handled by a receiver that is registered on resume and removed when the
 * view is destroyed. A successful update proceeds at once or, with new onboarding enabled, waits
 * for the get-started tap. When the view model emits registrationCompleted, a flag is written into
 * the previous back stack entry's saved state and the screen navigates up.
 */
package nz.co.zenteto.app_component.registration

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import auth.AuthEntryPoint
import com.google.firebase.analytics.FirebaseAnalytics
import di.ApplicationComponentHolder
import disclaimer.DisclaimerComponent
import event.EventObserver
import message.MessageHelper
import nz.co.zenteto.R
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.SplashBinding
import nz.co.zenteto.db.update.DatabaseUpdater
import nz.co.zenteto.util.SharedPreferencesHelper
import nz.co.zenteto.util.SystemUtil
import preferences.AppPreferences
import registration.DisclaimerViewModel
import resource.Resource
import result.DatabaseUpgradeResult

class RegistrationFragment : Fragment(R.layout.registration_splash) {

    /**
     * Built lazily because requireActivity() only works once the fragment is attached. The cast
     * requires the application to implement ApplicationComponentHolder.
     */
    private val appComponent
            by lazy {

                val application = requireActivity().application
                val appComponent = (application as ApplicationComponentHolder).applicationComponent


                DisclaimerComponent(appComponent)

            }

    /**
     * Scoping to the registration nav graph's back stack entry gives every screen in that graph
     * the same view model store. The entry must be on the back stack when this is first read, or
     * getBackStackEntry throws.
     */
    private val navGraph by lazy { NavHostFragment.findNavController(this).getBackStackEntry(R.id.registration_nav_graph) }

    /**
     * The factory is only asked when the graph's store holds no DisclaimerViewModel yet, so later
     * screens in the graph reuse the existing instance.
     */
    private val viewModel by createViewModelLazy<DisclaimerViewModel>(
        DisclaimerViewModel::class,
        { navGraph.viewModelStore },
        { RegistrationViewModelFactory() })

    private val preferences by lazy {

        appComponent.appPreferences

    }

    /**
     * Assigned in onViewCreated. The layout code and the receiver read it afterwards, and the
     * receiver is only registered in onResume, which comes later.
     */
    lateinit var appPreferences: AppPreferences

    private var dialog: AlertDialog? = null

    /**
     * Keeps repeated onResume calls from registering the receiver twice, and keeps onDestroyView
     * from unregistering one that was never registered.
     */
    private var receiverRegistered = false

    private lateinit var savedStateHandle: SavedStateHandle

    private val origin = AuthEntryPoint.REGISTRATION

    private val binding by viewBinding(SplashBinding::bind)

    /**
     * Called from both the success path and the registered-install error path. Its outcome is not
     * returned here; it arrives later through dbUpdateReceiver.
     */
    private fun startDatabaseUpdate() {

        binding.statusText.setText(getString(R.string.performing_db_update))
        binding.errorLayout.visibility = View.INVISIBLE

        viewModel.updateDatabase()
    }

    // Switches between the new and the classic splash layout.
    private fun updateLayout(remoteBoolean: Boolean) {

        // The cast assumes loadingLayout sits directly inside a ConstraintLayout. The params are
        // changed in place, so topToBottom anchors the loading area under whichever header is made
        // visible.
        val layoutParams = binding.loadingLayout.layoutParams as ConstraintLayout.LayoutParams

        if(remoteBoolean){

            binding.splashRoot.background = context?.getDrawable(R.drawable.new_splash_background)
            binding.errorLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))
            binding.statusText.setTextColor(resources.getColor(R.color.black))
            binding.classicLogo.visibility = View.GONE
            binding.newLogo.visibility = View.VISIBLE
            layoutParams.topToBottom = binding.newHeader.id
            layoutParams.topMargin = 50
            binding.retryButton.setBackgroundColor(Color.parseColor("#FCE94E"))
            binding.contactButton.setBackgroundColor(Color.parseColor("#FCE94E"))
        }

        else{

            // This branch leaves the text and button colors alone, so they keep the values from
            // the layout file.
            binding.splashRoot.background = context?.getDrawable(R.color.splash_background)
            binding.loadingLayout.background = context?.getDrawable(R.color.black_transparent)
            binding.classicLogo.visibility = View.VISIBLE
            binding.newLogo.visibility = View.GONE
            layoutParams.topToBottom = binding.classicHeader.id
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val sharedPrefs =
            requireActivity().application.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE)

        appPreferences = AppPreferences(sharedPrefs)

        updateLayout(appPreferences.isNewOnboardingEnabled)

        // The result goes on the entry of the screen that opened registration, which reads it once
        // this screen is popped; that entry must exist once the view is created, a null here would
        // crash.
        val navBackStackEntry = NavHostFragment.findNavController(this).previousBackStackEntry!!

        savedStateHandle = navBackStackEntry.savedStateHandle

        // Defaults the result to false, so the opener reads failure unless registrationCompleted
        // later sets it to true.
        savedStateHandle["REGISTRATION_SUCCESSFUL"] = false


        binding.retryButton.setOnClickListener {

            viewModel.retryRegistration()

        }

        binding.contactButton.setOnClickListener {

            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the recipient,
            // subject and device details go in as extras.
            val emailIntent = Intent(Intent.ACTION_SENDTO)

            emailIntent.data = Uri.parse("mailto:")

            emailIntent.putExtra(

                Intent.EXTRA_EMAIL,

                arrayOf("feedback@app.example")

            )

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Error")

            emailIntent.putExtra(

                Intent.EXTRA_TEXT,

                """
                 System:
                 Android: ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT}) ${SystemUtil.getDeviceName()}
                 Version: 4140000
                 Client: ${preferences.clientId}
                 
                
                 """.trimIndent()

            )

            // If no app can handle the email intent, the tap simply does nothing.
            try {
                startActivity(emailIntent)
            } catch (ignored: ActivityNotFoundException) {
            }

        }
        // Each status update replaces the visible state. LOADING shows the loading area and hides
        // any earlier error.
        viewModel.registrationStatus.observe(viewLifecycleOwner, {

            when (it.status) {
                Resource.Status.LOADING -> {

                    binding.loadingLayout.visibility = View.VISIBLE
                    binding.errorLayout.visibility = View.INVISIBLE
                }
                Resource.Status.SUCCESS -> {

                    startDatabaseUpdate()

                }

                Resource.Status.ERROR -> {

                    // A failed registration is tolerated when preferences already mark the install
                    // as registered, and the database update runs anyway; only otherwise is the
                    // retry button offered.
                    if (preferences.isRegistered) startDatabaseUpdate()

                    else {

                        binding.retryButton.visibility = View.VISIBLE
                        binding.loadingLayout.visibility = View.GONE
                        binding.errorLayout.visibility = View.VISIBLE
                        // Joins the generic error text, the resource's message and the
                        // registration hint. For example, a message of "timeout" gives the generic
                        // text, then "! timeout.", a blank line and the hint.
                        binding.errorText.text = "${resources.getString(R.string.something_went_wrong)}! ${it.message}.\n\n${resources.getString(
                            R.string.registration_error
                        )}"
                    }
                }
            }

        })

        // The flag is set before navigating up, so the previous entry sees true when it becomes
        // current again.
        viewModel.registrationCompleted.observe(viewLifecycleOwner, EventObserver<Unit> {

            savedStateHandle["REGISTRATION_SUCCESSFUL"] = true
            NavHostFragment.findNavController(this).navigateUp()
        })




        viewModel.messages.observe(viewLifecycleOwner, EventObserver {

            MessageHelper.showMessage(this, it)

        })


    }

    /**
     * Only intents carrying a DatabaseUpgradeResult under the "data" extra are handled; the safe
     * call ignores any without it.
     */
    private val dbUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            intent.getParcelableExtra<DatabaseUpgradeResult?>("data")?.let {

                binding.loadingLayout.visibility = View.GONE

                if (it.isSuccessful) {
                    binding.errorLayout.visibility = View.INVISIBLE
                    if (appPreferences.isNewOnboardingEnabled) {

                        binding.welcomeText.visibility = View.VISIBLE
                        binding.getStartedButton.visibility = View.VISIBLE

                        // The listener is attached only after a successful upgrade, so proceeding
                        // cannot happen before the database is ready. Each tap logs an
                        // onboarding_started analytics event in the account category before
                        // calling proceed.
                        binding.getStartedButton.setOnClickListener {

                            val bundle = Bundle()
                            bundle.putString("category", "account")

                            FirebaseAnalytics.getInstance(requireContext()).logEvent("onboarding_started", bundle)
                            viewModel.proceed(origin)
                        }

                    } else viewModel.proceed(origin)
                } else {
                    // On failure the retry button is hidden, leaving the contact button visible,
                    // and the result's errorMessage is appended as technical detail.
                    binding.errorLayout.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.GONE
                    binding.errorText.text = (
                        "Database upgrade failed.\nThe database could not be upgraded to the latest version. Please contact us if this continues to happen.\n\n" +
                                "Technical Information: ${it.errorMessage}"
                    ).trimIndent()
                }
            }
        }
    }

    /**
     * Registered in onResume and removed in onDestroyView, so results are only handled while the view
     * exists and binding access is valid.
     */
    override fun onResume() {
        super.onResume()

        if (receiverRegistered) return
        val filter = IntentFilter()
        filter.addAction(DatabaseUpdater.ACTION_DATABASE_UPDATE_COMPLETE)

        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        requireActivity().registerReceiver(
            dbUpdateReceiver, filter,
            Context.RECEIVER_NOT_EXPORTED

        )
        receiverRegistered = true

    }

    override fun onDestroyView() {
        // The view can be destroyed before it ever resumed, with no registration to remove.
        if (receiverRegistered) requireActivity().unregisterReceiver(dbUpdateReceiver)
        receiverRegistered = false
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        if (dialog != null) {
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        }
    }

    /**
     * Ignores aClass and returns the component's disclaimerViewModel through an unchecked cast.
     * Its one use here asks for DisclaimerViewModel.
     */
    private inner class RegistrationViewModelFactory : ViewModelProvider.Factory {
        override fun <T1 : ViewModel> create(aClass: Class<T1>): T1 {
            return appComponent.disclaimerViewModel as T1
        }
    }

    companion object


}
