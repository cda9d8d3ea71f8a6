package app.signin

/** What the sign-in with a saved credential or Google gave. */
sealed interface LoginResult {
    data class Credentials(val email: String, val password: String) : LoginResult

    data class Google(val email: String, val password: String) : LoginResult

    sealed interface Failure : LoginResult {
        data object Cancelled : Failure

        data object Offline : Failure

        data object NoCredential : Failure
    }
}
