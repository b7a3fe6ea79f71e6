/*
 * Registration step where the user must tick the policy checkbox before accepting. Accepting
 * stores a policy status, logs an analytics event and asks for the device location; success and
 * failure both enqueue a sync and tell the view model to proceed. The view model lives in the
 * registration graph's back stack entry, so the screens of that graph share one instance. The
 * outcome goes back through the previous entry's SavedStateHandle: it is set false when the view
 * is created and true when registrationCompleted fires, just before navigating up.
 */
package nz.co.zenteto.app_component.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import preferences.AppPreferences
import nz.co.zenteto.util.SharedPreferencesHelper
import event.EventObserver
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.data_and_sync.sync.SyncService
import prefs.LocationPrefs
import message.MessageHelper
import nz.co.zenteto.databinding.FragmentPrivacyPolicyBinding
import disclaimer.DisclaimerComponent
import auth.AuthEntryPoint
import registration.DisclaimerViewModel

class PrivacyPolicyFragment : Fragment(R.layout.fragment_privacy_policy) {

    /**
     * Built lazily from the application's component; requireActivity throws if the fragment is not
     * attached at first use.
     */
    private val presenter: DisclaimerComponent by lazy {
        val application = requireActivity().application as GeoZoneApplication
        DisclaimerComponent(application.applicationComponent)
    }

    /**
     * getBackStackEntry throws IllegalArgumentException if the registration graph is not on the
     * back stack.
     */
    private val registrationGraph by lazy {
        findNavController().getBackStackEntry(R.id.registration_nav_graph)
    }

    /**
     * Using the graph entry's store keeps this view model alive as long as the registration graph
     * stays on the back stack.
     */
    private val viewModel: DisclaimerViewModel by createViewModelLazy(
        DisclaimerViewModel::class,
        { registrationGraph.viewModelStore },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    presenter.disclaimerViewModel as T
            }
        })
    /**
     * Passed to proceed so the view model knows which entry point finished.
     */
    private val source = AuthEntryPoint.PRIVACYPOLICY
    lateinit var preferences: AppPreferences
    private lateinit var savedStateHandle: SavedStateHandle
    private val binding: FragmentPrivacyPolicyBinding by viewBinding(FragmentPrivacyPolicyBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = requireActivity().application as GeoZoneApplication
        // Backed by a private preferences file named after the helper class's simple name, so any
        // code opening that same name reads the same values.
        preferences =
            AppPreferences(application.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written on the entry of the screen that opened this one, which reads it when this screen is
        // popped; fails if called outside navigation.
        savedStateHandle = findNavController().previousBackStackEntry!!.savedStateHandle
        // Defaults to false, so backing out without completing registration reports failure to the
        // caller.
        savedStateHandle.set(REGISTRATION_KEY, false)

        // Lets links inside the checkbox text respond to taps.
        binding.policyCheckBox.movementMethod = LinkMovementMethod()
        binding.policyCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onToggleChanged(buttonView, isChecked)
        }
        binding.acceptButton.setOnClickListener {
            onAcceptClicked(it)
        }

        viewModel.messages.observe(viewLifecycleOwner, EventObserver {
            MessageHelper.showMessage(this, it)
        })
        // Triggers when registration status is updated (successful)
        viewModel.registrationCompleted.observe(viewLifecycleOwner, EventObserver {
            savedStateHandle.set(REGISTRATION_KEY, true)
            findNavController().navigateUp()
        })
    }

    /**
     * The location permission check is not done here; the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
       LocationPrefs.setLocationStatus(requireContext(), 10)
        // Both outcomes reach startSync; on error the sync is started with a null location.
        presenter.locationProvider.locate(requireContext(),
            onSuccess = this::startSync, onError = { startSync(null) })
    }

    private fun acceptPolicy(){
        LocationPrefs.setPolicyStatus(requireContext(), 4)
        // Track that the privacy policy was accepted.
        val params = Bundle()
        params.putString("category", "account")
        FirebaseAnalytics.getInstance(requireContext()).logEvent("privacy_policy_accepted", params)
    }

    private fun onToggleChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This only when accept button UI is changed.
        // This is not tracking actual action.
        binding.acceptButton.apply {
            if (isChecked) {
                // Enable background and text
                setTextColor(Color.parseColor("#000000"))
                setBackgroundColor(Color.parseColor("#FCE94E"))
            } else {
                // Disable background and text
                setTextColor(Color.parseColor("#ADADAD"))
                setBackgroundColor(Color.parseColor("#E2E2E2"))

            }
        }
    }

    private fun onAcceptClicked(it: View) {
        // An unticked box only shows the snackbar; a ticked box below STARTED does nothing.
        if (binding.policyCheckBox.isChecked) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The location lookup runs first and its callback starts sync, which moves the
                // view model on; acceptPolicy then records the acceptance.
                requestLocation()
                acceptPolicy()
            }
        } else {
            val snackbar = Snackbar.make(
                binding.root,
                "You must accept our Terms of Service and Privacy Policy to continue.",
                Snackbar.LENGTH_SHORT
            ).setBackgroundTint(resources.getColor(R.color.secondaryColor))
                .setTextColor(resources.getColor(R.color.black))
                .setActionTextColor(resources.getColor(R.color.black))
            snackbar.show()
        }
    }

    private fun startSync(latLng: Location?) {
        val syncIntent = Intent(requireContext(), SyncService::class.java)
        // The location may be null when the lookup failed, and the service gets the extra either
        // way.
        syncIntent.putExtra("CURRENT_LOCATION", latLng)
        syncIntent.putExtra("POLL_REASON", "ALARM")
        SyncService.enqueueSync(requireContext(), syncIntent)
        // Proceed is called only after the sync has been enqueued.
        viewModel.proceed(source)
    }

    companion object {
        /**
         * Key shared with the screen that opened this one, which reads it from its own
         * SavedStateHandle.
         */
        const val REGISTRATION_KEY = "REGISTRATION_SUCCESSFUL"
    }


}
