/*
 * Converts domain transactions into display rows, using CurrencyScope to pick which stored amount
 * becomes the main amount. toTransactionUi sends each transaction to a converter for its subtype.
 * Transfers, expenses and incomes take the scope into account, while opening balances ignore it.
 * Each scope-aware converter sets secondaryAmount only when the other relevant amount is in a
 * different currency.
 */
package app.ui.transactions

import app.money.AmountInfo
import app.money.ConvertedAmount
import app.transactions.ExpenseTransaction
import app.transactions.IncomeTransaction
import app.transactions.OpeningBalance
import app.transactions.Transaction
import app.transactions.TransferTransaction

internal fun Transaction.toTransactionUi(currencyListScope: CurrencyScope): BaseTransactionUi {
    // This when has no else branch, so it compiles only while these four cases cover every
    // Transaction subtype.
    return when (this) {
        is TransferTransaction -> toTransferUi(currencyListScope = currencyListScope)
        is ExpenseTransaction -> toExpenseUi(currencyListScope = currencyListScope)
        is IncomeTransaction -> toIncomeUi(currencyListScope = currencyListScope)
        is OpeningBalance -> toOpeningBalanceUi()
    }
}

internal fun TransferTransaction.toTransferUi(currencyListScope: CurrencyScope): TransferUi {
    val convertedAmount: ConvertedAmount
    val secondaryAmount: AmountInfo?


    when (currencyListScope) {
        is CurrencyScope.Wallet -> {
            // If the scope's wallet is the source wallet, the amount leaving it is shown;
            // otherwise the destination amount is shown. A null walletId also matches a null
            // walletFrom, and in that case walletFromAmount is chosen.
            convertedAmount = if (currencyListScope.walletId == walletFrom?.id) {
                walletFromAmount
            } else {
                walletToAmount
            }

            // On the source side the user-currency amount is negated. For example, a 50 USD
            // transfer out of a EUR wallet gives a secondary amount of -50 USD. The secondary
            // amount stays null when the wallet already uses the user's currency.
            secondaryAmount = if (currencyListScope.walletId == walletFrom?.id) {
                if (userTransactionAmount.currency != walletFrom?.currency) {
                    AmountInfo(
                        amount = -userTransactionAmount.amount,
                        currency = userTransactionAmount.currency
                    )
                } else {
                    null
                }
            } else {
                // On the destination side the user-currency amount keeps its stored sign and is
                // compared against walletTo's currency.
                if (userTransactionAmount.currency != walletTo?.currency) {
                    AmountInfo(
                        amount = userTransactionAmount.amount,
                        currency = userTransactionAmount.currency
                    )
                } else {
                    null
                }
            }
        }

        CurrencyScope.User -> {
            // For example, a 100 EUR transfer recorded as 110 USD for the user shows 110 USD as
            // the main amount and 100 EUR as the secondary amount.
            convertedAmount = userTransactionAmount
            secondaryAmount = if (userTransactionAmount.currency != transactionAmount.currency) {
                AmountInfo(
                    amount = transactionAmount.amount,
                    currency = transactionAmount.currency
                )
            } else {
                null
            }
        }
    }

    return TransferUi(
        id = id,
        mainAmount = convertedAmount,
        secondaryAmount = secondaryAmount,
        date = date,
        fromWallet = walletFrom,
        toWallet = walletTo,
        title = title
    )
}

internal fun ExpenseTransaction.toExpenseUi(currencyListScope: CurrencyScope): TransactionUi.ExpenseUi {
    val convertedAmount: ConvertedAmount
    val secondaryAmount: AmountInfo?


    when (currencyListScope) {
        is CurrencyScope.Wallet -> {
            // When walletTransactionAmount is absent, the raw transactionAmount is shown and
            // secondaryAmount is always null, because the check below requires
            // walletTransactionAmount.
            convertedAmount = walletTransactionAmount ?: transactionAmount
            secondaryAmount = when {
                // For example, a wallet amount of 90 EUR with a userAmount of 100 USD shows 90 EUR
                // as the main amount and 100 USD as the secondary amount. With matching currencies
                // there is no secondary amount.
                this.walletTransactionAmount != null &&
                        this.walletTransactionAmount.currency != userAmount.currency ->
                    AmountInfo(amount = userAmount.amount, currency = userAmount.currency)
                else ->
                    null
            }
        }

        CurrencyScope.User -> {
            convertedAmount = this.userAmount
            secondaryAmount = when {
                // The raw transaction amount appears as secondary only when it was entered in a
                // currency other than the user's.
                this.userAmount.currency != this.transactionAmount.currency ->
                    AmountInfo(amount = this.transactionAmount.amount, currency = this.transactionAmount.currency)
                else ->
                    null
            }
        }
    }

    return TransactionUi.ExpenseUi(
        id = this.id,
        mainAmount = convertedAmount,
        secondaryAmount = secondaryAmount,
        date = this.date,
        categories = this.categories,
        wallet = this.wallet,
        title = this.title
    )
}

/**
 * Applies the same amount selection as toExpenseUi, and differs only in the row type it builds.
 */
internal fun IncomeTransaction.toIncomeUi(currencyListScope: CurrencyScope): TransactionUi.IncomeUi {
    val convertedAmount: ConvertedAmount
    val secondaryAmount: AmountInfo?


    when (currencyListScope) {
        is CurrencyScope.Wallet -> {
            convertedAmount = walletTransactionAmount ?: this.transactionAmount
            secondaryAmount = when {
                this.walletTransactionAmount != null &&
                        this.walletTransactionAmount.currency != userAmount.currency ->
                    AmountInfo(amount = userAmount.amount, currency = userAmount.currency)
                else ->
                    null
            }
        }

        CurrencyScope.User -> {
            convertedAmount = this.userAmount
            secondaryAmount = when {
                this.userAmount.currency != this.transactionAmount.currency ->
                    AmountInfo(amount = this.transactionAmount.amount, currency = this.transactionAmount.currency)
                else ->
                    null
            }
        }
    }

    return TransactionUi.IncomeUi(
        id = this.id,
        mainAmount = convertedAmount,
        secondaryAmount = secondaryAmount,
        date = this.date,
        categories = categories,
        wallet = wallet,
        title = title
    )
}

/**
 * Opening balances always show the wallet-currency amount with no secondary amount, whatever the
 * scope.
 */
internal fun OpeningBalance.toOpeningBalanceUi(): OpeningBalanceUi {
    return OpeningBalanceUi(
        id = this.id,
        mainAmount = this.walletTransactionAmount,
        secondaryAmount = null,
        date = this.date,
        wallet = this.wallet
    )
}
