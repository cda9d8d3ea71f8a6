package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.material.c1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2

internal class TabTitleLambda(private val tab: ModelsTab) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.B();
        } else {
            if (o_2.H()) {
                o_2.Q(-1173015072, p2, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.LocalTopBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModelMainScreen.kt:357)");
            }

            c1_2.b(tab.title.asString(p1, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p1, 0, 0, 131070);
            if (o_2.H()) {
                o_2.P();
            }
        }
    }
}
