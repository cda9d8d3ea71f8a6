package com.velreto.valdato.model_transaction.presentation.screen.main

import app.theme.ThemeColorsKt
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material.c1_2
import androidx.compose.material.j0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.o_2
import u0.f_2

internal object TextButtonContentLambda : Function3<o0_2, Composer, Int, Unit> {
    override fun invoke(p1: o0_2, p2: Composer, p3: Int) {
        if ((p3 and 0x11) == 16 && p2.s()) {
            p2.B();
            return
        }
        if (o_2.H())
            o_2.Q(1256971775, p3, -1, "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-8.<anonymous> (ModelMainScreen.kt:745)");
        c1_2.b(f_2.b(2131952494, p2, 6), null, ThemeColorsKt.colorsOf(j0_2.a, p2, j0_2.b).textButtonColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p2, 0, 0, 131066);
        if (o_2.H())
            o_2.P();
    }
}
