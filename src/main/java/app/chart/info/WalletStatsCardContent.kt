/*
 * Draws three label-and-amount blocks for one DailyRecord, one after another, in fixed order:
 * primaryAmount, secondaryAmount, then tertiaryAmount. Each block shows a text looked up through
 * f_2.b, then a theme-gap element, then the amount that StatsFormatter formats in the record's
 * wallet currency. The composition runtime calls invoke with a Composer and a changed mask, and
 * renderWalletStats either skips the whole group or emits each block. To emit a block it opens a
 * reusable layout node, configures that node through Updater, emits the node's children and closes
 * it with endNode. Every startReusableNode must be matched by an endNode, and a trace start by a
 * trace end.
 */
package app.chart.info

import W.c_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.q0_2
import androidx.compose.foundation.layout.q_2
import androidx.compose.foundation.layout.s0_2
import androidx.compose.foundation.layout.u_2
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import app.common.StatsFormatter
import app.theme.ThemeSpacingKt

import java.util.Objects

import kotlin.Unit

import u0.f_2

/**
 * Both fields come from the constructor and are read on every call. balance is the single record
 * that all three blocks show, so the three amounts always share one wallet currency.
 */
internal class WalletStatsCardContent(
    private val formatter: StatsFormatter,
    private val balance: DailyRecord
) : (Composer, Int) -> Unit {

    /**
     * i is the changed mask handed in by the composition runtime. The Composer must be positioned
     * at this lambda's group, because the node calls below insert into, or reuse, whatever that
     * position holds.
     */
    fun renderWalletStats(composer: Composer, i: Int) {
        // Only the low two bits matter here. With i = 2, (2 and 3) = 2, so the group is skipped if
        // the composer is skipping. With i = 0, 1 or 3 the test fails and everything is emitted
        // again.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is opt-in. The start event is emitted only while a trace is running, and the
            // same check guards the matching traceEventEnd at the bottom.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    132178235,
                    i,
                    -1,
                    "com.example.valdato.chart.presentation.screen.info.info_bar_chart.WalletWithStatsCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BarChartInfoScreen.kt:541)"
                )
            }
            val alignment = c_2.a
            val horizontal = alignment.g()
            val record = balance
            val mod = Modifier
            val arrangement = d_2.a

            // The value returned here is installed below as this node's measure policy. It is
            // built from arrangement.h() and the horizontal value taken from alignment.g().
            val mapValue = q_2.a(
                arrangement.h(),
                horizontal,
                composer,
                0x30
            )

            // The composite key hash is read before the node is opened. It is written onto the
            // node only when that node is new or its stored hash differs.
            val idx = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val composedModifier = ComposedModifierKt.e(composer, mod)
            val nodeFactory = ComposeUiNode.Companion
            val constructor = nodeFactory.Constructor
            // A node can only be emitted when the composer has an applier. Otherwise
            // invalidApplier is called before any node is started.
            if (!Objects.nonNull(composer.applier)) {
                ComposablesKt.invalidApplier()
            }
            // On first composition composer.inserting is true, so a fresh node is built from the
            // constructor. On later passes the existing node at this position is reused through
            // useNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }

            // The order of node setup is fixed: measure policy, then resolved composition locals,
            // then key hash, then modifier. All four are applied before any child Text is emitted.
            val updater = Updater.a(composer)
            Updater.b(updater, mapValue, nodeFactory.SetMeasurePolicy)
            Updater.b(updater, localMap, nodeFactory.SetResolvedCompositionLocals)
            val setIdentity = nodeFactory.SetCompositeKeyHash
            // The hash is reapplied only when needed. If the node is not being inserted and its
            // remembered value already equals idx, this block is skipped. A new node, or a changed
            // hash, stores idx and applies SetCompositeKeyHash.
            if (updater.inserting || updater.rememberedValue() != idx) {
                updater.updateRememberedValue(idx)
                updater.apply(idx, setIdentity)
            }
            Updater.b(updater, composedModifier, nodeFactory.SetModifier)
            val layoutScope = u_2.a

            // The label text is whatever f_2.b returns for this numeric id. The label uses
            // typography d(), while the amount below it uses h().
            val text = f_2.b(2131952164, composer, 6)
            val theme = MaterialTheme
            val themeStable = MaterialTheme.b

            TextKt.Text(
                text,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).d(),
                composer,
                0,
                0,
                65534
            )

            // This element sits between label and amount. It receives the theme spacing's gap
            // through q0_2.i on the bare Modifier, so the distance follows the theme and not a
            // fixed value.
            s0_2.a(
                q0_2.i(mod, ThemeSpacingKt.getSpacing(theme, composer, themeStable).gap),
                composer,
                0
            )

            // The amount comes from formatAmount, which is given the wallet currency and
            // primaryAmount.
            TextKt.Text(
                formatter.formatAmount(record.wallet.currency, record.primaryAmount),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).h(),
                composer,
                0,
                0,
                65534
            )

            // This closes the first block's node. The next block opens a sibling node, not a child
            // of this one.
            composer.endNode()
            // The second block repeats the first block's node setup with fresh locals. Only its
            // label id and secondaryAmount differ.
            val horizontal2 = alignment.g()
            val record2 = balance
            val mod2 = Modifier

            val mapValue2 = q_2.a(
                arrangement.h(),
                horizontal2,
                composer,
                0x30
            )

            val idx2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap2 = composer.currentCompositionLocalMap
            val composedModifier2 = ComposedModifierKt.e(composer, mod2)
            val constructor2 = nodeFactory.Constructor
            if (!Objects.nonNull(composer.applier)) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }

            val updater2 = Updater.a(composer)
            Updater.b(updater2, mapValue2, nodeFactory.SetMeasurePolicy)
            Updater.b(updater2, localMap2, nodeFactory.SetResolvedCompositionLocals)
            val setIdentity2 = nodeFactory.SetCompositeKeyHash
            if (updater2.inserting || updater2.rememberedValue() != idx2) {
                updater2.updateRememberedValue(idx2)
                updater2.apply(idx2, setIdentity2)
            }
            Updater.b(updater2, composedModifier2, nodeFactory.SetModifier)

            TextKt.Text(
                f_2.b(2131951671, composer, 6),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).d(),
                composer,
                0,
                0,
                65534
            )

            s0_2.a(
                q0_2.i(mod, ThemeSpacingKt.getSpacing(theme, composer, themeStable).gap),
                composer,
                0
            )

            // secondaryAmount is formatted in the same wallet currency as the first block's
            // amount.
            TextKt.Text(
                formatter.formatAmount(record2.wallet.currency, record2.secondaryAmount),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).h(),
                composer,
                0,
                0,
                65534
            )

            composer.endNode()
            // The third block follows the same pattern. Its label id is different, and it shows
            // tertiaryAmount.
            val horizontal3 = alignment.g()
            val record3 = balance
            val mod3 = Modifier

            val mapValue3 = q_2.a(
                arrangement.h(),
                horizontal3,
                composer,
                0x30
            )

            val idx3 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap3 = composer.currentCompositionLocalMap
            val composedModifier3 = ComposedModifierKt.e(composer, mod3)
            val constructor3 = nodeFactory.Constructor
            if (!Objects.nonNull(composer.applier)) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }

            val updater3 = Updater.a(composer)
            Updater.b(updater3, mapValue3, nodeFactory.SetMeasurePolicy)
            Updater.b(updater3, localMap3, nodeFactory.SetResolvedCompositionLocals)
            val setIdentity3 = nodeFactory.SetCompositeKeyHash
            if (updater3.inserting || updater3.rememberedValue() != idx3) {
                updater3.updateRememberedValue(idx3)
                updater3.apply(idx3, setIdentity3)
            }
            Updater.b(updater3, composedModifier3, nodeFactory.SetModifier)

            TextKt.Text(
                f_2.b(2131952163, composer, 6),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).d(),
                composer,
                0,
                0,
                65534
            )

            s0_2.a(
                q0_2.i(mod, ThemeSpacingKt.getSpacing(theme, composer, themeStable).gap),
                composer,
                0
            )

            TextKt.Text(
                formatter.formatAmount(record3.wallet.currency, record3.tertiaryAmount),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.getTypography(composer, themeStable).h(),
                composer,
                0,
                0,
                65534
            )

            // This closes the third node. After it, three endNode calls balance the three
            // startReusableNode calls, so the composer's node stack is back where it was on entry.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    /**
     * changed is passed through unchanged, so the skip test in renderWalletStats sees exactly the
     * mask the runtime supplied.
     */
    override fun invoke(composer: Composer, changed: Int) {
        renderWalletStats(composer, changed)
    }
}
