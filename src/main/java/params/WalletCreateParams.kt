/*
 * Carries a new wallet's name, currency and drawable icon into WalletRepository's create methods.
 */
package params

import androidx.annotation.DrawableRes

data class WalletCreateParams(
    val name: String,
    val currency: String,
    @DrawableRes val icon: Int,
)
