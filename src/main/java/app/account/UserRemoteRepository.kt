package app.account

import app.common.UiText
import app.values.TypedValue
import com.velreto.valdato.user.data.remote.dto.responses.UserResponse

/** The user's account on the app's server. */
interface UserRemoteRepository {
    suspend fun fetchUser(id: String): TypedValue<UserResponse, UiText>
}
