package app.budget2

import W.c_2
import android.content.Context
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.foundation.layout.q0_2
import androidx.compose.foundation.layout.s0_2
import androidx.compose.foundation.q_2
import androidx.compose.material.c1_2
import androidx.compose.material.j0_2
import androidx.compose.material.y_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.H1_2
import androidx.compose.runtime.L0_2
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.e_2
import androidx.compose.ui.node.g_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import category.CategoryUi
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import valdato.component.TitleWithDivider as SectionTitle
import java.time.LocalDate
import app.theme.bodyText
import app.theme.sizes
import app.theme.spacing
import app.common.currentLocale
import app.common.DateFormatHelper.formatDate
import wallet.WalletUi

fun BudgetInfoBottomSheet(
    modifier: e_2?,
    budgetRecurrence: BudgetRecurrence,
    budgetStart: LocalDate,
    budgetEnd: LocalDate?,
    categories: List<CategoryUi>,
    wallets: List<WalletUi>,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val restartComposer = composer.p(-917913219)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = changed or (if (restartComposer.S(modifier)) 4 else 2)
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.S(budgetRecurrence)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.l(budgetStart)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xC00
    } else if ((changed and 0xC00) == 0) {
        dirty = dirty or (if (restartComposer.l(budgetEnd)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.l(categories)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (restartComposer.l(wallets)) 131072 else 65536)
    }
    // Skip when none of the inputs changed
    if ((0x12493 and dirty) == 74898 && restartComposer.s()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = e_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                -917913219, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.BudgetInfoBottomSheet (BudgetInfoBottomSheet.kt:49)"
            )
        }
        val locale = currentLocale(restartComposer.C(AndroidCompositionLocals_androidKt.g()) as Context)
        val scrollModifier = q_2.f(q0_2.h(currentModifier, 0.0f, 1, null), q_2.c(0, restartComposer, 0, 1), false, null, false, 14, null)
        val materialTheme = j0_2.a
        val themeStable = j0_2.b
        val paddedModifier = b0_2.i(scrollModifier, spacing(materialTheme, restartComposer, themeStable).small)
        val measurePolicy = androidx.compose.foundation.layout.q_2.a(d_2.a.h(), c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = k_2.a(restartComposer, 0)
        val localMap = restartComposer.F()
        val materializedModifier = androidx.compose.ui.c_2.e(restartComposer, paddedModifier)
        val node = g_2.f_4
        val factory = node.a()
        if (restartComposer.v() == null) {
            k_2.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.y(factory)
        } else {
            restartComposer.H()
        }
        val updater = H1_2.a(restartComposer)
        H1_2.b(updater, measurePolicy, node.e())
        H1_2.b(updater, localMap, node.g())
        val setCompositeKeyHash = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.A(compositeKeyHash, setCompositeKeyHash)
        }
        H1_2.b(updater, materializedModifier, node.f())
        val columnScope = androidx.compose.foundation.layout.u_2.a
        InfoRow(null, u0.f_2.b(2131951688, restartComposer, 6), budgetRecurrence.readable.asString(restartComposer, 0), restartComposer, 0, 1)
        InfoRow(null, u0.f_2.b(2131952387, restartComposer, 6), formatDate(budgetStart, locale).asString(restartComposer, 0), restartComposer, 0, 1)
        restartComposer.T(-204150485)
        if (budgetEnd != null) {
            InfoRow(null, u0.f_2.b(2131951997, restartComposer, 6), formatDate(budgetEnd, locale).asString(restartComposer, 0), restartComposer, 0, 1)
        }
        restartComposer.J()
        s0_2.a(q0_2.i(e_2.a_5, spacing(materialTheme, restartComposer, themeStable).large), restartComposer, 0)
        SectionTitle(null, spacing(materialTheme, restartComposer, themeStable).medium, BudgetInfoLambdas.categoriesHeader, restartComposer, 384, 1)
        restartComposer.T(-204135131)
        for (category in categories) {
            CategoryRow(null, category, restartComposer, 0, 1)
        }
        restartComposer.J()
        val modifierCompanion = e_2.a_5
        val walletsTheme = j0_2.a
        val walletsThemeStable = j0_2.b
        s0_2.a(q0_2.i(modifierCompanion, spacing(walletsTheme, restartComposer, walletsThemeStable).large), restartComposer, 0)
        SectionTitle(null, spacing(walletsTheme, restartComposer, walletsThemeStable).medium, BudgetInfoLambdas.walletsHeader, restartComposer, 384, 1)
        restartComposer.T(-204123169)
        for (wallet in wallets) {
            WalletRow(null, wallet, restartComposer, 0, 1)
        }
        restartComposer.J()
        restartComposer.Q()
        if (o_2.H()) {
            o_2.P()
        }
    }
    // Registers how to re-run this function on recomposition
    restartComposer.x()?.a { nextComposer, _ ->
        BudgetInfoBottomSheet(currentModifier, budgetRecurrence, budgetStart, budgetEnd, categories, wallets, nextComposer, O0_2.a(changed or 1), defaults)
    }
}

private fun CategoryRow(modifier: e_2?, category: CategoryUi, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(-1059102497)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    if ((2 and defaults) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.S(category)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && restartComposer.s()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = e_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                -1059102497, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.CategoryRow (BudgetInfoBottomSheet.kt:134)"
            )
        }
        val fillModifier = q0_2.h(currentModifier, 0.0f, 1, null)
        val materialTheme = j0_2.a
        val themeStable = j0_2.b
        val paddedModifier = b0_2.k(fillModifier, 0.0f, spacing(materialTheme, restartComposer, themeStable).small, 1, null)
        val verticalAlignment = c_2.a.i()
        val measurePolicy = l0_2.b(d_2.a.g(), verticalAlignment, restartComposer, 48)
        val compositeKeyHash = k_2.a(restartComposer, 0)
        val localMap = restartComposer.F()
        val materializedModifier = androidx.compose.ui.c_2.e(restartComposer, paddedModifier)
        val node = g_2.f_4
        val factory = node.a()
        if (restartComposer.v() == null) {
            k_2.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.y(factory)
        } else {
            restartComposer.H()
        }
        val updater = H1_2.a(restartComposer)
        H1_2.b(updater, measurePolicy, node.e())
        H1_2.b(updater, localMap, node.g())
        val setCompositeKeyHash = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.A(compositeKeyHash, setCompositeKeyHash)
        }
        H1_2.b(updater, materializedModifier, node.f())
        val rowScope = p0_2.a
        val icon = category.icon
        val modifierCompanion = e_2.a_5
        u2.i_2.a(
            icon, null, q0_2.o(modifierCompanion, sizes(materialTheme, restartComposer, themeStable).icon), null, null, null, null, 0.0f, null, 0,
            restartComposer, 48, 1016
        )
        s0_2.a(q0_2.s(modifierCompanion, spacing(materialTheme, restartComposer, themeStable).small), restartComposer, 0)
        c1_2.b(
            category.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            bodyText(materialTheme.c(restartComposer, themeStable)), restartComposer, 0, 0, 65534
        )
        restartComposer.Q()
        if (o_2.H()) {
            o_2.P()
        }
    }
    restartComposer.x()?.a { nextComposer, _ ->
        CategoryRow(currentModifier, category, nextComposer, O0_2.a(changed or 1), defaults)
    }
}

private fun InfoRow(modifier: e_2?, title: String, value: String, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(1644105291)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.S(title)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.S(value)) 256 else 128)
    }
    if ((dirty and 0x93) == 146 && restartComposer.s()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = e_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                1644105291, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.InfoRow (BudgetInfoBottomSheet.kt:109)"
            )
        }
        val materialTheme = j0_2.a
        val themeStable = j0_2.b
        val paddedModifier = b0_2.k(currentModifier, 0.0f, spacing(materialTheme, restartComposer, themeStable).medium, 1, null)
        val measurePolicy = androidx.compose.foundation.layout.q_2.a(d_2.a.h(), c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = k_2.a(restartComposer, 0)
        val localMap = restartComposer.F()
        val materializedModifier = androidx.compose.ui.c_2.e(restartComposer, paddedModifier)
        val node = g_2.f_4
        val factory = node.a()
        if (restartComposer.v() == null) {
            k_2.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.y(factory)
        } else {
            restartComposer.H()
        }
        val updater = H1_2.a(restartComposer)
        H1_2.b(updater, measurePolicy, node.e())
        H1_2.b(updater, localMap, node.g())
        val setCompositeKeyHash = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.A(compositeKeyHash, setCompositeKeyHash)
        }
        H1_2.b(updater, materializedModifier, node.f())
        val columnScope = androidx.compose.foundation.layout.u_2.a
        // Title is drawn with a provided content alpha
        w_2.a(
            y_2.a().d(androidx.compose.material.x_2.a.d(restartComposer, androidx.compose.material.x_2.b)),
            S.c_2.e(1925690241, true, { contentComposer: Composer, contentChanged: Int ->
                if ((contentChanged and 3) == 2 && contentComposer.s()) {
                    contentComposer.B()
                } else {
                    if (o_2.H()) {
                        o_2.Q(
                            1925690241, contentChanged, -1,
                            "com.velreto.valdato.budget.presentation.screen.info.InfoRow.<anonymous>.<anonymous> (BudgetInfoBottomSheet.kt:118)"
                        )
                    }
                    c1_2.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        j0_2.a.c(contentComposer, j0_2.b).h(), contentComposer, 0, 0, 65534
                    )
                    if (o_2.H()) {
                        o_2.P()
                    }
                }
            }, restartComposer, 54),
            restartComposer, L0_2.i or 0x30
        )
        s0_2.a(q0_2.i(e_2.a_5, spacing(materialTheme, restartComposer, themeStable).medium), restartComposer, 0)
        c1_2.b(
            value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            bodyText(materialTheme.c(restartComposer, themeStable)), restartComposer, (dirty shr 6) and 0xE, 0, 65534
        )
        restartComposer.Q()
        if (o_2.H()) {
            o_2.P()
        }
    }
    restartComposer.x()?.a { nextComposer, _ ->
        InfoRow(currentModifier, title, value, nextComposer, O0_2.a(changed or 1), defaults)
    }
}

private fun WalletRow(modifier: e_2?, wallet: WalletUi, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(2116117731)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    if ((2 and defaults) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.S(wallet)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && restartComposer.s()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = e_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                2116117731, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.WalletRow (BudgetInfoBottomSheet.kt:161)"
            )
        }
        val fillModifier = q0_2.h(currentModifier, 0.0f, 1, null)
        val materialTheme = j0_2.a
        val themeStable = j0_2.b
        val paddedModifier = b0_2.k(fillModifier, 0.0f, spacing(materialTheme, restartComposer, themeStable).small, 1, null)
        val verticalAlignment = c_2.a.i()
        val measurePolicy = l0_2.b(d_2.a.g(), verticalAlignment, restartComposer, 48)
        val compositeKeyHash = k_2.a(restartComposer, 0)
        val localMap = restartComposer.F()
        val materializedModifier = androidx.compose.ui.c_2.e(restartComposer, paddedModifier)
        val node = g_2.f_4
        val factory = node.a()
        if (restartComposer.v() == null) {
            k_2.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.y(factory)
        } else {
            restartComposer.H()
        }
        val updater = H1_2.a(restartComposer)
        H1_2.b(updater, measurePolicy, node.e())
        H1_2.b(updater, localMap, node.g())
        val setCompositeKeyHash = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.A(compositeKeyHash, setCompositeKeyHash)
        }
        H1_2.b(updater, materializedModifier, node.f())
        val rowScope = p0_2.a
        val icon = wallet.icon
        val modifierCompanion = e_2.a_5
        u2.i_2.a(
            icon, null, q0_2.o(modifierCompanion, sizes(materialTheme, restartComposer, themeStable).icon), null, null, null, null, 0.0f, null, 0,
            restartComposer, 48, 1016
        )
        s0_2.a(q0_2.s(modifierCompanion, spacing(materialTheme, restartComposer, themeStable).small), restartComposer, 0)
        c1_2.b(
            wallet.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            bodyText(materialTheme.c(restartComposer, themeStable)), restartComposer, 0, 0, 65534
        )
        restartComposer.Q()
        if (o_2.H()) {
            o_2.P()
        }
    }
    restartComposer.x()?.a { nextComposer, _ ->
        WalletRow(currentModifier, wallet, nextComposer, O0_2.a(changed or 1), defaults)
    }
}
