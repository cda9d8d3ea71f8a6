/*
 * Maps every StatsType value to a display title, an icon resource and a description through three
 * extension properties. Because StatsType is sealed and these when expressions have no else
 * branch, adding a variant stops them compiling until it is mapped in each one. Title and
 * description read string resources and so can only be read inside a composition, while icon is a
 * plain drawable id usable anywhere.
 */
package com.velreto.valdato.stats.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

val StatsType.title: String
    @Composable
    get() = when (this) {
        StatsType.TransactionsTrend.EXPENSE -> stringResource(R.string.expense_trend)
        StatsType.TransactionsTrend.INCOME -> stringResource(R.string.income_trend)
        StatsType.WalletTrend -> stringResource(R.string.wallet_trend)

        StatsType.CategoryBreakdown.EXPENSE -> stringResource(R.string.expense_breakdown)
        StatsType.CategoryBreakdown.INCOME -> stringResource(R.string.income_breakdown)

        StatsType.Summary.EXPENSE -> stringResource(R.string.expense_card_title)
        StatsType.Summary.INCOME -> stringResource(R.string.income_card_title)
    }

/**
 * Both breakdown variants share one icon, as do both summary variants, so the icon alone does not
 * tell expense from income there.
 */
val StatsType.icon: Int
    get() = when (this) {
        StatsType.TransactionsTrend.EXPENSE -> R.drawable.ic_down_arrow
        StatsType.TransactionsTrend.INCOME -> R.drawable.ic_up_arrow

        StatsType.CategoryBreakdown.EXPENSE -> R.drawable.ic_up_down_arrow
        StatsType.CategoryBreakdown.INCOME -> R.drawable.ic_up_down_arrow

        StatsType.WalletTrend -> R.drawable.ic_balance

        StatsType.Summary.EXPENSE -> R.drawable.ic_credit_card
        StatsType.Summary.INCOME -> R.drawable.ic_credit_card
    }

val StatsType.description: String
    @Composable
    get() = when (this) {
        StatsType.TransactionsTrend.EXPENSE -> stringResource(R.string.expense_trend_description)
        StatsType.TransactionsTrend.INCOME -> stringResource(R.string.income_trend_description)
        StatsType.WalletTrend -> stringResource(R.string.wallet_trend_description)

        StatsType.CategoryBreakdown.EXPENSE -> stringResource(R.string.expense_breakdown_description)
        StatsType.CategoryBreakdown.INCOME -> stringResource(R.string.income_breakdown_description)

        StatsType.Summary.EXPENSE -> stringResource(R.string.expense_card_description)
        StatsType.Summary.INCOME -> stringResource(R.string.income_card_description)
    }
