/*
 * Hands the registration screens their parts from the app-wide component: preferences read
 * through, a new view model on each read, and one location provider per component.
 */
package disclaimer

import di.ApplicationComponent
import registration.DisclaimerViewModel

/** What the registration flow's screens use. */
class DisclaimerComponent(private val applicationComponent: ApplicationComponent) {
    val appPreferences get() = applicationComponent.appPreferences

    val disclaimerViewModel: DisclaimerViewModel
        get() = DisclaimerViewModel(applicationComponent.context)

    val locationProvider = LocationProvider()
}
