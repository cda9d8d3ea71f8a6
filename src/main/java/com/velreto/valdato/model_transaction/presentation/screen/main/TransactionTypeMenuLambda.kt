package com.velreto.valdato.model_transaction.presentation.screen.main

import app.navigation.NavRoute
import androidx.compose.foundation.layout.t_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2
import c0.w0_2
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType
import ui.dropdown.DropdownMenuItemKt
import u0.f_2

internal class TransactionTypeMenuLambda(private val onTypeSelected:(String) -> Unit) : Function3<t_2, Composer, Int, Unit> {
    override fun invoke(p1: t_2, p2: Composer, p3: Int) {
        if ((p3 and 0x11) == 16 && p2.s()) {
            p2.B();
            return
        }
        if (o_2.H())
            o_2.Q(-135211524, p3, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.LocalTopBar.<anonymous>.<anonymous> (ModelMainScreen.kt:306)");
        // Click handlers are remembered and only recreated when the callback changes
        p2.T(-604986721)
        val expenseChanged = p2.S(onTypeSelected)
        var onExpenseClick = p2.f()
        if (expenseChanged || onExpenseClick === Composer.a.a()) {
            onExpenseClick = {
                onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Expense, null))
            }
            p2.K(onExpenseClick)
        }
        p2.J()
        DropdownMenuItemKt.ValdaToDropdownMenuItem(null, onExpenseClick as Function0<Unit>, false, null, null, 2131231089, w0_2.b.e(), f_2.b(2131951647, p2, 6), true, p2, 102432768, 29);
        p2.T(-604965122)
        val incomeChanged = p2.S(onTypeSelected)
        var onIncomeClick = p2.f()
        if (incomeChanged || onIncomeClick === Composer.a.a()) {
            onIncomeClick = {
                onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Income, null))
            }
            p2.K(onIncomeClick)
        }
        p2.J()
        DropdownMenuItemKt.ValdaToDropdownMenuItem(null, onIncomeClick as Function0<Unit>, false, null, null, 2131231052, w0_2.b.e(), f_2.b(2131951649, p2, 6), false, p2, 102432768, 29);
        if (o_2.H())
            o_2.P();
    }
}
