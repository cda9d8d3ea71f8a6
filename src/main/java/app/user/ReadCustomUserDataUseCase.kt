package app.user

import app.common.AppHolder
import model.User

/** The signed-in user's custom data (name, email) that the App keeps; null when nobody is signed in. */
class ReadCustomUserDataUseCase {
    operator fun invoke(): User? =
        AppHolder.app.currentUser?.customDataAsBsonDocument()?.let { data ->
            User(name = data["name"]?.asString()?.value, email = data["email"]?.asString()?.value)
        }

    fun execute(): User? = invoke()
}
