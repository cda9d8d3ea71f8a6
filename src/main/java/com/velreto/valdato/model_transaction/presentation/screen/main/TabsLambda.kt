package com.velreto.valdato.model_transaction.presentation.screen.main

import B.C_2
import je.O_2
import je.d
import S.c_2
import androidx.compose.material.R0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2

internal class TabsLambda(private val state: C_2, private val scope: O_2) : Function2<Composer, Int, Unit> {

    private fun launchSelectTab(scope: O_2, state: C_2, tab: ModelsTab) {
        scope.d { state.m(tab.ordinal) }
    }

    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.B();
        } else {
            if (o_2.H()) {
                o_2.Q(401336634, p2, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.LocalTopBar.<anonymous>.<anonymous> (ModelMainScreen.kt:354)");
            }

            val entries = ModelsTab.entries
            for (tab in entries) {
                val selected: Boolean = state.u() == tab.ordinal
                p1.T(203791962)
                // Recreate the click handler only when scope, state or tab changed
                val changed: Boolean = p1.l(scope) or p1.S(state) or p1.S(tab)
                var onClick = p1.f()
                if (changed || onClick === Composer.a.a()) {
                    onClick = { launchSelectTab(scope, state, tab) }
                    p1.K(onClick)
                }
                p1.J()
                R0_2.a(selected, onClick as Function0<Unit>, null, false, c_2.e(-1173015072, true, TabTitleLambda(tab), p1, 54), null, null, 0L, 0L, p1, 24576, 492);
            }

            if (o_2.H()) {
                o_2.P();
            }
        }
    }
}
