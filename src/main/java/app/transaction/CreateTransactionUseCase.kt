package app.transaction

import app.common.CurrencyDigits
import app.inject.DeleteInternalNotification
import app.model.Expense
import app.model.Income
import app.model.ModelError
import app.money.ConvertedAmountInfo
import app.rates.ExchangeRateRepository
import app.result.RequestResult
import app.workspace.InsertExpenseInSelectedWorkspace
import app.workspace.InsertIncomeInSelectedWorkspace
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalTime
import model.saver.TransactionSaver

class CreateTransactionUseCase(
    private val insertExpenseInSelectedWorkspace: DeleteInternalNotification<InsertExpenseInSelectedWorkspace>,
    private val insertIncomeInSelectedWorkspace: DeleteInternalNotification<InsertIncomeInSelectedWorkspace>,
    private val exchangeRateRepository: DeleteInternalNotification<ExchangeRateRepository>
) {
    suspend fun createTransaction(model: ModelError): CreateResult {
        if (model.categories.isEmpty()) {
            return CreateResult.CategoriesIsEmpty
        }

        val wallet = model.wallet ?: return CreateResult.WalletIsNull

        val convertedAmountInfo: ConvertedAmountInfo? =
            if (wallet.currency != model.amountInfo.currency) {
                val rate =
                    fetchExchangeRate(model.amountInfo.currency, wallet.currency)

                val rateValue = rate ?: BigDecimal.ONE

                ConvertedAmountInfo(
                    multiplyAndRound(model.amountInfo.amount, rateValue, wallet.currency),
                    wallet.currency,
                    rateValue
                )
            } else null

        val saverModel =
            TransactionSaver(
                id = null,
                amountInfo = model.amountInfo,
                convertedAmountInfo = convertedAmountInfo,
                date = LocalDate.now(),
                time = LocalTime.now(),
                categoriesId = model.categories.map { it.id },
                walletId = wallet.id,
                description = model.description,
                null,
                emptyList()
            )

        when (model) {
            is Expense -> insertExpenseInSelectedWorkspace.get().insert(saverModel)
            is Income -> insertIncomeInSelectedWorkspace.get().insert(saverModel)
        }

        return CreateResult.Success
    }

    // Rate from the repository's successful result, or null when it is missing.
    private suspend fun fetchExchangeRate(from: String, to: String): BigDecimal? {
        val result = exchangeRateRepository.get().getExchangeRates(from, to)
        if (result is RequestResult.Success) {
            return result.data?.rates?.get(to)
        }
        return null
    }

    private fun multiplyAndRound(amount: BigDecimal, rate: BigDecimal, currency: String): BigDecimal {
        val decimals = CurrencyDigits.getFractionDigits(currency)

        // HALF_EVEN = округляет по "чётному" правилу.
        return (amount * rate).setScale(decimals, RoundingMode.HALF_EVEN)
    }


    sealed interface CreateResult {
        data object Success : CreateResult
        data object CategoriesIsEmpty : CreateResult
        data object WalletIsNull : CreateResult
    }
}
