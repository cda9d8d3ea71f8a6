package app.statistics

import app.currency.CurrencyConverter
import app.currency.GetUserCurrencyUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import app.wallet.Wallet2
import entity.DailyWalletBalance
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import wallet.balance.DailyWalletBalanceDao

/**
 * The chosen wallets' balance, in the user's currency, at the end of each day of a range, from the daily balances
 * that WalletsDailyBalanceManager keeps (a wallet's balance on a day is the one of the last day it moved).
 */
class WalletTrendManager(
    private val dailyWalletBalanceDao: DailyWalletBalanceDao,
    private val currencyConverter: CurrencyConverter,
    private val getUserCurrencyValue: GetUserCurrencyUseCase
) {
    /** The balance at the end of the day before the range (first), then at the end of each day of the range. */
    fun observeDailyBalances(
        datesWindow: DatesWindow,
        wallets: List<Wallet2>
    ): Flow<Pair<AmountInfo, List<Pair<LocalDate, AmountInfo>>>> {
        val days = generateSequence(datesWindow.startDateInclusive.minusDays(1)) { it.plusDays(1) }
            .takeWhile { !it.isAfter(datesWindow.endDateInclusive) }
            .toList()
        if (wallets.isEmpty()) {
            val zero = AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
            return flowOf(zero to days.drop(1).map { it to zero })
        }
        val walletsBalances = wallets.map { wallet ->
            dailyWalletBalanceDao
                .observeBalanceRange(wallet.id, Long.MIN_VALUE, datesWindow.endDateInclusive.toEpochDay())
                .map { balances -> wallet to balances }
        }
        return combine(walletsBalances) { balancesByWallet ->
            val currency = getUserCurrencyValue()
            val totals = days.map { BigDecimal.ZERO }.toMutableList()
            balancesByWallet.forEach { (wallet, balances) ->
                val rate = if (wallet.currency == currency) BigDecimal.ONE
                else currencyConverter.convert(wallet.currency, currency, BigDecimal.ONE)
                days.forEachIndexed { index, day ->
                    totals[index] = totals[index] + balances.balanceAt(day).multiply(rate)
                }
            }
            AmountInfo(totals.first(), currency) to days.drop(1).mapIndexed { index, day ->
                day to AmountInfo(totals[index + 1], currency)
            }
        }
    }

    fun trendStats(start: AmountInfo, dailyBalances: List<Pair<LocalDate, AmountInfo>>): TrendWalletsStats {
        val end = dailyBalances.lastOrNull()?.second ?: start
        return TrendWalletsStats(
            startAmount = start,
            endAmount = end,
            differenceAmount = AmountInfo(end.amount - start.amount, end.currency)
        )
    }

    /** The balances are sorted by day. */
    private fun List<DailyWalletBalance>.balanceAt(day: LocalDate): BigDecimal =
        lastOrNull { it.epochDay <= day.toEpochDay() }?.amount ?: BigDecimal.ZERO
}
