/*
 * Signs a user in with a Firebase e-mail and password, and offers a password-reset mail and direct
 * navigation onward. The fields are checked locally first, and a non-cancelable progress dialog is
 * shown while sign-in runs. On success, login flags are written to AppPreferences, and only then
 * does the fragment start observing the view model's login and profile results. A profile result,
 * or a failed profile fetch, stores a rebuilt or blank profile, caches it, resets and syncs the
 * activities model, marks the login and navigates after a delay. appPreferences must be set in
 * onCreate and auth in onViewCreated before any button callback runs.
 */
package nz.co.zenteto.app_component.userprofile.fragments

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import di.ApplicationComponentHolder
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentLoginBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import resource.Resource
import session.SessionHelper
import viewmodel.UserProfileViewModel

class LoginFragment : Fragment(R.layout.fragment_login) {


    /**
     * Built on first use from the hosting application, which must implement
     * ApplicationComponentHolder; any other application type, or a detached fragment whose
     * activity is null, makes the cast throw.
     */
    private val loginComponent by lazy {
        ProfileComponent((activity?.application as ApplicationComponentHolder).applicationComponent)
    }

    // The view model is created by the login component through a custom factory
    private val loginViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return loginComponent.userProfileViewModel() as T
            }
        }).get(UserProfileViewModel::class.java)

    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences

    /**
     * One dialog is created lazily by showLoading and reused on later sign-ins.
     */
    private var progressDialog: ProgressDialog? = null


    /**
     * Holds the profile last built by onUserProfileResult and read back with !! right after it is
     * assigned.
     */
    private var userProfile: UserProfileData? = null

    companion object {

    }

    private val binding: FragmentLoginBinding by viewBinding(FragmentLoginBinding::bind)

    /**
     * Runs both checks before returning, so the email and password fields can show errors at the
     * same time. For example, a blank email and the password " abcde " (trimmed length 5) set
     * "Required Field" on the email and the length message on the password, then return false. The
     * email result is kept in isInputValid, while a password failure returns false at once.
     */
    private fun validateInputs(): Boolean {
        val isInputValid =
            if (binding.emailEditText.text.toString().isBlank()) {
                showFieldError(
                    binding.emailFieldLayout,
                    true,
                    "Required Field"
                )
                false
            } else {
                if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEditText.text.toString())
                        .matches()
                ) {
                    showFieldError(binding.emailFieldLayout, true, "Invalid Email Format")
                    false
                } else {
                    true
                }
            }

        if (binding.passwordEditText.text.toString().isBlank()) {
            showFieldError(binding.passFieldLayout, true, "Required Field")
            return false
        } else {
            // The length check uses the trimmed text, but signIn sends the untrimmed password.
            if (binding.passwordEditText.text.toString().trim().length < 6) {
                showFieldError(
                    binding.passFieldLayout,
                    true,
                    "Strong passwords have at least 6 characters"
                )
                return false
            }
        }
        return isInputValid
    }

    /**
     * Set in onViewCreated, so it is ready before any click listener can fire.
     */
    private lateinit var auth: FirebaseAuth


    /**
     * Kept from onAttach so that onLoginResult can reach a Context through a null-checked let.
     */
    private var context: Context? = null


    /**
     * Does nothing if showLoading never ran or the dialog is already hidden.
     */
    private fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

        // The preferences file is named by SharedPreferencesHelper's simple class name in private
        // mode, so any code opening a file of that name shares these values.
        val sharedPreferences = (
                requireActivity().application
                        as GeoZoneApplication
                ).getSharedPreferences(
                SharedPreferencesHelper::class.java.simpleName,
                Context.MODE_PRIVATE
            )
        appPreferences = AppPreferences(sharedPreferences)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        auth = Firebase.auth
        setupTextWatchers()
        binding.loginButton.setOnClickListener(this::onLoginClick)
        binding.forgotPasswordButton.setOnClickListener(this::onForgotPasswordClick)
        binding.userInfoButton.setOnClickListener(this::onUserInfoClick)
        binding.continueButton.setOnClickListener(this::onContinueClick)

    }


    private fun showSnackbar(msg: String) {
        val snackbar =
            Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG)
                .setActionTextColor(resources.getColor(R.color.black))
        snackbar.setBackgroundTint(resources.getColor(R.color.black))
        snackbar.setTextColor(resources.getColor(R.color.secondaryColor)).show()
    }

    private fun showFieldError(
        fieldLayout: TextInputLayout,
        showErrorMsg: Boolean,
        msg: String?
    ) {
        fieldLayout.isErrorEnabled = showErrorMsg
        fieldLayout.error = msg
    }

    /**
     * Hints are turned off on both layouts, and each field gets a watcher that clears its error.
     */
    private fun setupTextWatchers() {
        binding.apply {
            emailFieldLayout.isHintEnabled = false
            passFieldLayout.isHintEnabled = false
            emailEditText.addTextChangedListener(
                createFieldWatcher(
                    emailFieldLayout,
                    errorEnabled = false,
                    message = null
                )
            )
            passwordEditText.addTextChangedListener(
                createFieldWatcher(
                    passFieldLayout,
                    errorEnabled = false,
                    message = null
                )
            )

        }
    }

    /**
     * Uses the activity as the lifecycle owner, so the observer stays registered as long as the
     * activity rather than the fragment's view.
     */
    private fun observeLoginResult() {
        loginViewModel.loginResult.observe(requireActivity()) { result ->
            onLoginResult(result)
        }
    }

    /**
     * On success, the result data is stored as the user id and the session is cleared through
     * SessionHelper. The clear is skipped if no context was attached. Loading and error results
     * are ignored.
     */
    private fun onLoginResult(result: Resource<String>) {
        when (result.status) {
            Resource.Status.SUCCESS -> {
                appPreferences.setUserId(result.data!!.toString())
                context?.let { SessionHelper.clearSession(it) }
            }

            else -> {

            }

        }
    }

    /**
     * The dialog is dismissed before the view check because binding and findNavController both
     * need a live view. After moving to the bottom navigation, each popBackStack pops down to the
     * named destination and keeps it. If that destination isn't on the back stack, nothing is
     * popped.
     */
    private fun onSignInSuccess() {
        dismissProgress()
        if (view == null) return
        showSnackbar("You signed in Successfully")
        val navController = findNavController()
        navController.navigate(R.id.action_fragment_login_to_bottomNavigationFragment)
        navController.popBackStack(
            R.id.bottomNavigationFragment,
            false
        )
        navController.popBackStack(R.id.mapContainerSearchFragment, false)
    }

    private fun navigateToUserInfo() {
        findNavController().navigate(R.id.action_fragment_login_to_fragment_user_info)
    }

    private fun observeUserProfile() {
        loginViewModel.userProfileResult.observe(requireActivity()) { result ->
            onUserProfileResult(result)
        }
    }

    // Navigation after a successful sign-in is delayed by 3 seconds
    private fun onUserProfileResult(result: Resource<UserProfileData>) {
        when (result.status) {
            // The success path has two branches. The fetched profile is either rebuilt around the
            // current Firebase uid or replaced by a blank one.
            Resource.Status.SUCCESS -> {
                val userProfile = result.data!!
                if (userProfile.userUid.isNullOrEmpty()) {
                    // An empty uid on a successful fetch is handled like a missing profile. A
                    // blank profile is saved and cached, and as on the other paths the activities
                    // cache is reset and synced and the login is marked.
                    val cleanedUserProfile =
                        UserProfileData(
                            null,
                            auth.currentUser?.uid.toString(),
                            false,
                            true,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            arrayListOf(),
                            "",
                        )
                    loginViewModel.updateUserProfile(
                        auth.currentUser?.uid.toString(),
                        cleanedUserProfile
                    )
                    loginViewModel.cacheUserProfile(cleanedUserProfile)
                    this@LoginFragment.userProfile = cleanedUserProfile
                    loginViewModel.activitiesViewModel.reset()
                    loginViewModel.activitiesViewModel.syncProfile(
                        profile = this@LoginFragment.userProfile!!,
                        auth = auth
                    )
                    loginViewModel.markLoggedIn()
                    // The Handler is created without a Looper, so it binds to the current thread's
                    // looper, which is the main thread here. If the view is gone after 3000 ms,
                    // onSignInSuccess only dismisses the progress dialog.
                    Handler().postDelayed({
                        this.onSignInSuccess()
                    }, 3000)
                } else {
                    // Copies every fetched field but swaps in the current Firebase uid and sets
                    // the fourth flag to true.
                    val syntheticUserProfile =
                        UserProfileData(
                            userProfile.profileId,
                            auth.currentUser?.uid.toString(),
                            userProfile.subscribedNewsletter,
                            true,
                            userProfile.userName,
                            userProfile.country,
                            userProfile.birthday,
                            userProfile.destination,
                            userProfile.travelStatus,
                            userProfile.travelMethod,
                            userProfile.travellerType,
                            userProfile.interests,
                            userProfile.gender,
                        )

                    this@LoginFragment.userProfile = syntheticUserProfile
                    // The fetched profile is cached as it was received, while the rebuilt copy is
                    // the one stored in the field and written back.
                    loginViewModel.cacheUserProfile(userProfile)
                    loginViewModel.updateUserProfile(
                        auth.currentUser?.uid.toString(),
                        syntheticUserProfile
                    )
                    loginViewModel.activitiesViewModel.reset()
                    loginViewModel.activitiesViewModel.syncProfile(
                        profile = this@LoginFragment.userProfile!!,
                        auth = auth
                    )
                    loginViewModel.markLoggedIn()
                    Handler().postDelayed({
                        this.onSignInSuccess()
                    }, 3000)
                }
            }

            // A failed profile fetch is treated like a new user. A blank profile with the current
            // uid is cached first and then written back, which is the reverse of the order used on
            // the empty-uid path.
            Resource.Status.ERROR -> {
                val cleanedUserProfile =
                    UserProfileData(
                        null,
                        auth.currentUser?.uid.toString(),
                        false,
                        true,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        arrayListOf(),
                        "",
                    )
                this@LoginFragment.userProfile = cleanedUserProfile

                loginViewModel.cacheUserProfile(cleanedUserProfile)
                loginViewModel.updateUserProfile(
                    auth.currentUser?.uid.toString(),
                    cleanedUserProfile
                )
                loginViewModel.activitiesViewModel.reset()
                loginViewModel.activitiesViewModel.syncProfile(
                    profile = this@LoginFragment.userProfile!!,
                    auth = auth
                )
                loginViewModel.markLoggedIn()
                Handler().postDelayed({
                    this.onSignInSuccess()
                }, 3000)
            }

            else -> {

            }

        }
    }

    private fun onLoginClick(view: View) {
        signIn()
    }

    private fun onForgotPasswordClick(view: View) {
        sendPasswordReset()
    }

    private fun onUserInfoClick(view: View) {
        navigateToUserInfo()
    }

    /**
     * Runs the same navigation as a successful sign-in without signing in, and dismisses any
     * dialog that is showing.
     */
    private fun onContinueClick(view: View) {
        onSignInSuccess()
    }

    /**
     * A blank email stops here with a field error and no request.
     */
    private fun sendPasswordReset() {
        if (binding.emailEditText.text.toString().isBlank()) {
            showFieldError(
                binding.emailFieldLayout,
                true,
                "Enter your e-mail to reset password"
            )
        } else {
            // The complete listener fires for both outcomes but shows a message only on success. A
            // failure therefore shows a single snackbar, from the failure listener.
            auth.sendPasswordResetEmail(binding.emailEditText.text.toString())
                .addOnCompleteListener { task ->
                    onPasswordResetComplete(task)
                }
                .addOnFailureListener { exception ->
                    onPasswordResetFailed(exception)
                }
        }
    }

    private fun onPasswordResetFailed(exception: Exception) {
        showSnackbar(exception.localizedMessage)
    }

    private fun onPasswordResetComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            showSnackbar("We have sent password reset instructions to your email address.")
        }
    }

    /**
     * The dialog is made non-cancelable, so the user can't close it; only dismissProgress hides
     * it, on sign-in failure or on navigation.
     */
    private fun showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }

        progressDialog!!.setMessage("Loading...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    /**
     * The watcher applies the given error state on every text change. With errorEnabled false and
     * a null message, any edit clears the field's error.
     */
    private fun createFieldWatcher(
        fieldLayout: TextInputLayout,
        errorEnabled: Boolean,
        message: String?
    ) = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            showFieldError(fieldLayout, errorEnabled, message)
        }

        override fun afterTextChanged(p0: Editable) {

        }
    }

    /**
     * Nothing happens unless validation passes, so field errors appear without a dialog or network
     * call.
     */
    private fun signIn() {
        if (validateInputs()) {
            showLoading()
            val email = binding.emailEditText.text.toString()
            val pwd = binding.passwordEditText.text.toString()


            // Passing the activity scopes the listener to it, so the listener is removed when the
            // activity stops.
            auth?.signInWithEmailAndPassword(email, pwd)
                ?.addOnCompleteListener(
                    requireActivity()
                ) { task ->
                    onSignInComplete(email, task)
                }
        }
    }

    /**
     * On success, the preference flags, uid and email are written before the observers are
     * attached, so later result handling can rely on them.
     */
    private fun onSignInComplete(email: String, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            appPreferences.setLoggedIn(true)
            appPreferences.setShowTutorial(false)
            appPreferences.setFirebaseUid(
                auth.currentUser?.uid.toString()
            )
            appPreferences.setEmail(email)
            observeLoginResult()
            observeUserProfile()
        } else {
            dismissProgress()
            // Failures are told apart by matching a substring of the exception message. A message
            // containing "The password is invalid" goes to the password field as an error, and any
            // other message is shown as a snackbar.
            if (task.exception?.localizedMessage.toString().contains(
                    "The password is invalid"
                )
            ) {
                showFieldError(
                    binding.passFieldLayout,
                    true,
                    "The password is invalid or the user does not have a password."
                )
            } else {
                task.exception!!.localizedMessage?.let { showSnackbar(it) }
            }
        }
    }


}
