package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.material.c1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2
import u0.f_2

internal object TextLabelLambda : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.s()) {
            p1.B()
        } else {
            if (o_2.H())
                o_2.Q(-269873413, p2, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-9.<anonymous> (ModelMainScreen.kt:725)");
            c1_2.b(f_2.b(2131951979, p1, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p1, 0, 0, 131070);
            if (o_2.H())
                o_2.P();
        }
    }
}
