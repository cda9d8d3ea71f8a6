/*
 * Builds and stores a new expense or income. It checks the categories and the wallet, converts the
 * amount into the wallet's currency when the two differ, then hands a saver record to the matching
 * insert dependency. Each failed check returns its own CreateResult instead of throwing, and the
 * exchange rate is fetched only for cross-currency transactions.
 */
package app.transaction

import app.common.CurrencyDigits
import dagger.Lazy as DeleteInternalNotification
import app.model.ModelExpense as Expense
import app.model.ModelIncome as Income
import app.model.ModelError
import app.money.ConvertedAmountInfo
import app.rates.ExchangeRateRepository
import app.values.TypedValue as RequestResult
import inserttransaction.InsertExpense as InsertExpenseInSelectedWorkspace
import inserttransaction.InsertIncome as InsertIncomeInSelectedWorkspace
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalTime
import model.saver.TransactionSaver

/**
 * Each dependency is resolved through get() only where it is used, so the rate repository is never
 * obtained for same-currency transactions.
 */
class CreateTransactionUseCase(
    private val insertExpenseInSelectedWorkspace: DeleteInternalNotification<InsertExpenseInSelectedWorkspace>,
    private val insertIncomeInSelectedWorkspace: DeleteInternalNotification<InsertIncomeInSelectedWorkspace>,
    private val exchangeRateRepository: DeleteInternalNotification<ExchangeRateRepository>
) {
    suspend fun createTransaction(model: ModelError): CreateResult {
        // Checked first, so an empty category list takes precedence over a missing wallet or rate.
        if (model.categories.isEmpty()) {
            return CreateResult.CategoriesIsEmpty
        }

        val wallet = model.wallet ?: return CreateResult.WalletIsNull

        // Stays null when the currencies match. Otherwise it holds the converted amount, the
        // wallet currency and the rate used: for example, 10 at rate 0.9 into a currency with 2
        // fraction digits gives 9.00.
        val convertedAmountInfo: ConvertedAmountInfo? =
            if (wallet.currency != model.amountInfo.currency) {
                val rate =
                    fetchExchangeRate(model.amountInfo.currency, wallet.currency)

                // A missing rate ends the call before anything is saved.
                val rateValue = rate ?: return CreateResult.ExchangeRateIsMissing

                ConvertedAmountInfo(
                    multiplyAndRound(model.amountInfo.amount, rateValue, wallet.currency),
                    wallet.currency,
                    rateValue
                )
            } else null

        // The id is null for a new record, the date and time come from the system clock at
        // creation, and only the category ids are kept.
        val saverModel =
            TransactionSaver(
                id = null,
                transactionAmount = model.amountInfo,
                walletAmount = convertedAmountInfo,
                date = LocalDate.now(),
                time = LocalTime.now(),
                categoriesId = model.categories.map { it.id },
                walletId = wallet.id,
                title = model.title,
                null,
                emptyList()
            )

        when (model) {
            is Expense -> insertExpenseInSelectedWorkspace.get()(saverModel)
            is Income -> insertIncomeInSelectedWorkspace.get().insert(saverModel)
        }

        return CreateResult.Success
    }

    // Rate from the repository's successful result, or null when it is missing.
    private suspend fun fetchExchangeRate(from: String, to: String): BigDecimal? {
        // Only an UntypedValue result counts; a null value, null rates or no entry for the target
        // currency all yield null.
        val result = exchangeRateRepository.get().fetchRates(from, to)
        if (result is RequestResult.UntypedValue) {
            return result.value?.rates?.get(to)
        }
        return null
    }

    /**
     * The scale comes from the target currency's fraction digits. For example, 10.00 × 1.2345 =
     * 12.345000 at 2 digits rounds to 12.34, because 4 is even.
     */
    private fun multiplyAndRound(amount: BigDecimal, rate: BigDecimal, currency: String): BigDecimal {
        val decimals = CurrencyDigits.getFractionDigits(currency)

        // HALF_EVEN = округляет по "чётному" правилу.
        return (amount * rate).setScale(decimals, RoundingMode.HALF_EVEN)
    }


    /**
     * Every non-Success result is returned before any insert runs.
     */
    sealed interface CreateResult {
        data object Success : CreateResult
        data object CategoriesIsEmpty : CreateResult
        data object WalletIsNull : CreateResult
        data object ExchangeRateIsMissing : CreateResult
    }
}
