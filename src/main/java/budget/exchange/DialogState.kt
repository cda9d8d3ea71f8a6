package budget.exchange

/** Which field of the exchange rate dialog the numeric keyboard is editing. */
enum class DialogState {
    None,
    KeyboardForExchangeRate,
    KeyboardForWalletAmount;

    companion object {
        val Hidden: DialogState get() = None
    }
}
