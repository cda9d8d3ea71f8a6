package app.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What the login screen's form holds: the fields, and whether it signs in or signs up. */
class LoginFormState {
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var repeatPassword by mutableStateOf("")
    private var selectedAction by mutableStateOf(LoginAction.LoginActionOne)
    val action: LoginAction get() = selectedAction

    fun setAction(action: LoginAction) {
        selectedAction = action
    }
}
