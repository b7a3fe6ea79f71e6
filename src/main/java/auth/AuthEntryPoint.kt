package auth

/** The registration screen a step of the registration flow finishes on. */
enum class AuthEntryPoint {
    /**
     * One constant for each registration screen a flow step can end on.
     */
    REGISTRATION,
    PRIVACYPOLICY,
}
