package billing

data class OneTimeProductToSell(private val id: String, val formattedPrice: String)
