package app.login

/** What the login form does: sign in ([LoginActionOne]) or sign up ([LoginActionTwo]). */
enum class LoginAction {
    LoginActionOne,
    LoginActionTwo;

    companion object {
        /** Whoever has never signed in on this device is offered to sign up. */
        val NotLoggedIn = LoginActionTwo
    }
}
