/*
 * Runs the sign-up screen. It checks the name, email and password fields, creates a Firebase
 * email/password account, and on success stores the login state in preferences. It then builds a
 * profile, hands it to the view model and moves on to the travel-way setup screen. Skipping leads
 * to bottom navigation and logs an analytics event, and the login button opens the login screen.
 * The sign-up callbacks and the auth observer share accountCreated, newsletterChecked and
 * userProfile, which are set at submit time or when the account is created and read afterwards.
 */
package nz.co.zenteto.app_component.userprofile.fragments

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import activities.ActivitiesViewModel
import android.text.TextUtils
import androidx.navigation.fragment.NavHostFragment
import di.ApplicationComponentHolder
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentUserInfoBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import resource.Resource
import session.SignInHelper
import viewmodel.UserProfileViewModel

class UserInfoFragment : Fragment(R.layout.fragment_user_info) {

    /**
     * Bound to the layout passed to the Fragment constructor, so it can only be used while that
     * view exists.
     */
    private val binding: FragmentUserInfoBinding by viewBinding(FragmentUserInfoBinding::bind)
    /**
     * The factory ignores the requested class and always returns the ProfileComponent's view
     * model. ViewModelProvider only asks it when this fragment's store holds no instance yet.
     */
    private val authViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return componentHolder.userProfileViewModel() as T
            }
        }
        ViewModelProvider(this, factory).get(UserProfileViewModel::class.java)
    }
    /**
     * Lazy because it needs appPreferences, which is only assigned in onCreate. Touching it
     * earlier throws on the uninitialized lateinit.
     */
    val profileManager: ActivitiesViewModel by lazy { ActivitiesViewModel(appPreferences) }

    lateinit var appPreferences: AppPreferences
    /**
     * Assigned in onViewCreated, before any click listener can call submitForm.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Kept so onAuthResult has a Context for SignInHelper. It stays null until onAttach runs.
     */
    private var attachedContext: Context? = null
    /**
     * Captured from the checkbox when the form is submitted, then read by the companion callbacks
     * after the request completes.
     */
    var newsletterChecked = false
        private set
    /**
     * Becomes true only after account creation succeeds. onAuthResult checks it before pushing the
     * newsletter flag and profile.
     */
    var accountCreated = false
        private set
    /**
     * Created on the first showProgress and reused after that. onDestroyView drops it because it
     * holds the activity.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Requires the fragment to be attached and the application to implement
     * ApplicationComponentHolder; otherwise the cast throws.
     */
    private val componentHolder by lazy {
        ProfileComponent(
            (activity?.application as ApplicationComponentHolder).applicationComponent
        )
    }
    private var userProfile: UserProfileData? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        // Opens the private preferences file named after SharedPreferencesHelper, so it shares
        // data with any other code that opens that same name.
        appPreferences =
            AppPreferences(
                (requireActivity().application as GeoZoneApplication).getSharedPreferences(
                    SharedPreferencesHelper::class.java.simpleName,
                    Context.MODE_PRIVATE,
                ),
            )
    }

    override fun onStart() {
        super.onStart()
        auth.currentUser
    }

    override fun onDestroyView() {
        // Dismisses before dropping the reference so a dialog that is still showing does not
        // outlive the view.
        dismissProgress()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        auth = Firebase.auth
        setupFieldWatchers()
        binding.run {
            submitButton.setOnClickListener(this@UserInfoFragment::onSubmitClick)
            skipButton.setOnClickListener(this@UserInfoFragment::onSkipClick)
            loginButton.setOnClickListener {
                navigateToLogin()
            }
        }
    }

    private fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    private fun showSnackbar(message: String) {
        // Display the snackbar
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).setTextColor(resources.getColor(R.color.secondaryColor))
        snackbar.setActionTextColor(resources.getColor(R.color.black))
            .setBackgroundTint(resources.getColor(R.color.black)).show()
    }

    /**
     * Turning the error off and passing a null message clears whatever error validateForm set on
     * this layout.
     */
    private fun setFieldError(layout: TextInputLayout, showError: Boolean, message: String?) {
        layout.isErrorEnabled = showError
        layout.error = message
    }

    /**
     * Each watcher is built with no error and no message, so typing in a field clears that field's
     * validation error.
     */
    private fun setupFieldWatchers() {
        binding.run {
            nameFieldLayout.isHintEnabled = false
            emailFieldLayout.isHintEnabled = false
            passFieldLayout.isHintEnabled = false
            nameField.addTextChangedListener(createTextWatcher(nameFieldLayout, false, null))
            emailField.addTextChangedListener(createTextWatcher(emailFieldLayout, false, null))
            passField.addTextChangedListener(createTextWatcher(passFieldLayout, false, null))
        }
    }

    private fun onSubmitClick(view: View) {
        submitForm()
    }

    /**
     * Reads the field values only after validation passes. On failure both listeners run: the
     * completion callback does nothing for an unsuccessful task, and the failure callback shows
     * the message.
     */
    private fun submitForm() {
        if (!validateForm()) {
            return
        }
        val email = binding.emailField.text.toString()
        val password = binding.passField.text.toString()
        newsletterChecked = binding.newsletterCheckbox.isChecked
        showProgress()
        // Each callback first checks the view, because the request can finish after the view is
        // destroyed, when the binding can no longer be used.
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener { task: Task<AuthResult> ->
            if (view == null) return@addOnCompleteListener
            onSignUpComplete(
                this@UserInfoFragment,
                email,
                task,
            )
        }.addOnFailureListener { exception: Exception ->
            if (view == null) return@addOnFailureListener
            onSignUpError(
                this@UserInfoFragment,
                exception,
            )
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it and submit again while account creation is
     * pending.
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    private fun onSkipClick(view: View) {
        skipOnboarding()
    }

    /**
     * Navigates to bottom navigation, then pops back to the two listed destinations without
     * removing them. A pop whose destination is not on the back stack changes nothing.
     */
    private fun skipOnboarding() {
        val navController = NavHostFragment.findNavController(this@UserInfoFragment)

        // Navigate to the target destination
        navController.navigate(R.id.action_fragment_user_info_to_bottomNavigationFragment)

        // Pop the back stack up to the target destinations
        navController.popBackStack(R.id.bottomNavigationFragment, false)
        navController.popBackStack(R.id.mapContainerSearchFragment, false)

        // Log analytics event
        val bundle = Bundle()
        bundle.putString("category", "account")
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("onboarding_skipped", bundle)

        // Clear profile manager
        profileManager.reset()
    }

    private fun navigateToLogin() {
        NavHostFragment.findNavController(this@UserInfoFragment).navigate(R.id.action_fragment_user_info_to_fragment_login)
    }

    /**
     * Only onTextChanged acts. It applies the same fixed error state to the layout on every edit.
     */
    private fun createTextWatcher(
        layout: TextInputLayout, showError: Boolean, message: String?,
    ): TextWatcher {
        return object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setFieldError(layout, showError, message)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        }
    }

    /**
     * Checks every field so that each invalid one shows its error. Name and email failures only
     * clear the flag and carry on, while password failures return at once because the password is
     * checked last. The password length is counted after trimming: "  ab cd " trims to "ab cd",
     * which has 5 characters and is rejected.
     */
    private fun validateForm(): Boolean {
        var valid = true
        if (TextUtils.isEmpty(binding.nameField.text.toString())) {
            setFieldError(binding.nameFieldLayout, true, "Required Field")
            valid = false
        }
        if (TextUtils.isEmpty(binding.emailField.text.toString())) {
            setFieldError(binding.emailFieldLayout, true, "Required Field")
            valid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailField.text.toString()).matches()) {
            setFieldError(binding.emailFieldLayout, true, "Invalid Email Format")
            valid = false
        }
        if (TextUtils.isEmpty(binding.passField.text.toString())) {
            setFieldError(binding.passFieldLayout, true, "Required Field")
            return false
        } else if(binding.passField.text.toString().trim().length < 6) {
            setFieldError(binding.passFieldLayout, true, "Strong passwords have at least 6 characters")
            return false
        }
        return valid
    }

    /**
     * Uses the activity as the lifecycle owner, so the observer stays active after this fragment's
     * view is gone, for as long as the activity is started.
     */
    private fun observeAuthState() {
        authViewModel.resource.observe(requireActivity()) { resource: Resource<*> ->
            onAuthResult(this@UserInfoFragment, resource)
        }
    }


    /**
     * Dismisses the dialog before leaving so it does not stay over the next screen.
     */
    private fun navigateToTravelWay() {
        dismissProgress()
        NavHostFragment.findNavController(this@UserInfoFragment).navigate(R.id.action_fragment_user_info_to_fragment_travel_way)
    }


    /**
     * These helpers take the fragment as a parameter so they can reach its private members from
     * outside an instance.
     */
    companion object {

        /**
         * Acts only on a successful task, because failures are reported through onSignUpError. It
         * records the login in preferences and registers the auth observer. It then builds the
         * profile from the typed name, the new uid and the captured newsletter flag, leaving the
         * other text fields empty and the list empty. The profile is sent to the view model to
         * update, to cache and to sync, and finally the screen moves to travel-way setup.
         */
        private fun onSignUpComplete(
            fragment: UserInfoFragment,
            email: String,
            task: Task<AuthResult>,
        ) {
            if (task.isSuccessful) {
                fragment.accountCreated = true
                fragment.appPreferences.loggedIn = true
                fragment.appPreferences.userUid = fragment.auth.currentUser?.uid.toString()
                // The setup screens that follow read the account's profile by userId.
                fragment.appPreferences.userId = fragment.appPreferences.userUid
                fragment.appPreferences.email = email
                fragment.observeAuthState()
                val name: String = fragment.binding.nameField.text.toString()
                val uid: String = fragment.auth.currentUser?.uid.toString()
                fragment.userProfile =
                    UserProfileData(
                        null,
                        uid,
                        fragment.newsletterChecked,
                        true,
                        name,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ArrayList<String>(),
                        "",
                    )

                fragment.authViewModel.updateUserProfile(
                    fragment.auth.currentUser?.uid.toString(),
                    fragment.userProfile!!,
                )
                fragment.authViewModel.cacheUserProfile(fragment.userProfile!!)
                fragment.authViewModel.activitiesViewModel.syncProfile(fragment.userProfile!!, fragment.auth)
                fragment.navigateToTravelWay()
            }
        }

        /**
         * Handles only SUCCESS and ignores every other status. In the success case, data must be a
         * non-null String, because it is stored as the auth token.
         */
        private fun onAuthResult(fragment: UserInfoFragment, resource: Resource<*>) {
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    fragment.appPreferences.authToken = (resource.data as String?)!!.toString()
                    fragment.dismissProgress()
                    // SignInHelper is skipped when the fragment has never been attached.
                    val context = fragment.attachedContext
                    if (context != null) {
                        SignInHelper.onSignedIn(context)
                    }

                    // Runs only after this fragment itself created the account, so a success
                    // result alone does not push the newsletter flag or profile.
                    if (fragment.accountCreated) {
                        fragment.authViewModel.activitiesViewModel.setNewsletter(fragment.newsletterChecked)
                        fragment.authViewModel.activitiesViewModel.syncProfile(
                            fragment.userProfile,
                            fragment.auth,
                        )
                    }
                }

                else -> {}
            }
        }

        /**
         * Dismisses the dialog first so the snackbar is not hidden behind the progress dialog.
         */
        private fun onSignUpError(fragment: UserInfoFragment, exception: Exception) {
            fragment.dismissProgress()
            fragment.showSnackbar(exception.localizedMessage.toString())
        }
    }
}
