/*
 * Describes a purchasable subscription offer as either yearly or monthly. Both variants expose an
 * offer token, a display price and a free-trial flag through the shared interface. Prices are kept
 * as preformatted text rather than numbers.
 */
package billing

sealed interface SubscriptionOffer {
    fun getOfferToken(): String
    fun getFormattedPrice(): String
    fun hasFreeTrial(): Boolean

    data class Yearly(
        private val offerToken: String,
        private val hasFreeTrial: Boolean,
        private val formattedPrice: String,
        private val monthlyPrice: String,
    ) : SubscriptionOffer {
        override fun getFormattedPrice(): String = formattedPrice
        override fun getOfferToken(): String = offerToken
        override fun hasFreeTrial(): Boolean = hasFreeTrial
        /**
         * Only Yearly has this, so callers must first narrow the type with is or a when over the
         * sealed interface.
         */
        fun getMonthlyPrice(): String = monthlyPrice
    }

    data class Monthly(
        private val offerToken: String,
        private val hasFreeTrial: Boolean,
        private val formattedPrice: String,
    ): SubscriptionOffer {
        override fun getFormattedPrice(): String = formattedPrice
        override fun getOfferToken(): String = offerToken
        override fun hasFreeTrial(): Boolean = hasFreeTrial
    }
}
