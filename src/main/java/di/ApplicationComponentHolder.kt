package di

/** Implemented by the Application: gives the later screens the app-wide component. */
interface ApplicationComponentHolder {
    /**
     * One component for the process; the cached profile lives on it.
     */
    val applicationComponent: ApplicationComponent
}
