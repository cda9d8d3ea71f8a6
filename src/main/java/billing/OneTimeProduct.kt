/*
 * A purchasable product, with its id kept private and its price as text.
 */
package billing

data class OneTimeProduct(private val id: String, val formattedPrice: String)
