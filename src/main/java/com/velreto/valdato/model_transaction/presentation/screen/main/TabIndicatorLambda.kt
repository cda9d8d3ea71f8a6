package com.velreto.valdato.model_transaction.presentation.screen.main

import B.C_2
import valdato.component.TabIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2

internal class TabIndicatorLambda(private val state: C_2) : Function3<List<*>, Composer, Int, Unit> {

    override fun invoke(p1: List<*>, p2: Composer, p3: Int) {
        if (o_2.H()) {
            o_2.Q(-1339335878, p3, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.LocalTopBar.<anonymous>.<anonymous> (ModelMainScreen.kt:347)");
        }

        TabIndicatorKt.TabIndicator(null, p1, ModelsTab.entries[state.u()], p2, (p3 shl 3) and 0x70, 1);
        if (o_2.H()) {
            o_2.P();
        }
    }
}
