/*
 * Carries one user record decoded from JSON, with Gson filling each property from the key named in
 * its SerializedName annotation.
 */
package com.velreto.valdato.user.data.remote.dto.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson fills by reflection.
 */
@Keep
data class UserResponse(
    @SerializedName("id") val id: String,
    @SerializedName("userAccountId") val userAccountId: String,
    @SerializedName("registrationTime") val registrationTime: String?,
    @SerializedName("lastLogin") val lastLogin: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("authProvider") val authProvider: String?
)
