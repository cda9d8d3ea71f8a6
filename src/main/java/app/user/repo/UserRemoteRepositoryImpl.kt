/*
 * Fetches one user through UserApi and turns every outcome into a TypedValue: a body becomes
 * UntypedValue, and failures become TypedValueWithType carrying a UiText message.
 */
package app.user.repo

import app.common.UiText
import app.values.TypedValue
import com.velreto.valdato.R
import com.velreto.valdato.user.data.remote.dto.responses.UserResponse
import api.UserApi
import app.account.UserRemoteRepository
import retrofit2.HttpException
import java.io.IOException

class UserRemoteRepositoryImpl(
    private val userApi: UserApi
) : UserRemoteRepository {

    override suspend fun fetchUser(
        id: String
    ): TypedValue<UserResponse, UiText> {

        return try {
            val response = userApi.getUser(id)

            if (response.isSuccessful) {

                // Checked before reading the body, because a 204 has none; without this check it
                // would end up as a typeless TypedValueWithType.
                if (response.code() == 204) {
                    // Empty 204 response
                    return TypedValue.DefaultUntypedValue()
                }

                val user = response.body()
                return if (user != null) {
                    TypedValue.UntypedValue(user)
                } else {
                    // A successful non-204 response with a null body gets no error text.
                    TypedValue.TypedValueWithType()
                }
            }
            else {
                TypedValue.TypedValueWithType(
                    type = UiText.ResourceText(R.string.error_fetch_user)
                )
            }
        } catch (e: HttpException) {
            TypedValue.TypedValueWithType(
                type = UiText.ResourceText(R.string.error_fetch_user)
            )

        } catch (e: IOException) {
            // Network I/O failures get the no-internet message, not the generic fetch error.
            TypedValue.TypedValueWithType(
                type = UiText.ResourceText(R.string.error_no_internet)
            )
        }
    }
}
