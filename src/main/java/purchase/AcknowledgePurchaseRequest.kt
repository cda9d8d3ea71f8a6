package purchase

/** A Play purchase sent to the app's server, which verifies and acknowledges it. */
data class AcknowledgePurchaseRequest(
    val purchaseToken: String,
    val purchaseId: String,
)
