/*
 * Holds composable lambdas, each built once through composableLambda with a fixed integer key and
 * stored as a property of a singleton object. Most of them show a single Text whose string comes
 * from a resource id, in some cases with a theme color or a style expression. Two of them build
 * sample data instead: one passes a fixed Expense to showModelCard, and the other passes three
 * expenses and three incomes to ModelMainScreen. Every lambda follows the same path. It first
 * tests bits of its Int argument together with composer.s(), calling composer.B() and returning
 * when both hold. Otherwise it opens a trace section if tracing is active, emits its content, and
 * closes that section. The Function3 lambdas also take a RowScope receiver and test a different
 * bit mask than the Function2 ones.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.E0_2
import androidx.compose.material.M0_2
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.category.model.ExpenseCategory
import app.category.model.IncomeCategory
import app.model.ModelExpense as Expense
import app.model.ModelIncome as Income
import app.money.AmountInfo
import res.stringResource
import runtime.composableLambda
import app.theme.themeColors
import unit.Dp
import app.wallet.Wallet2 as Wallet
import java.math.BigDecimal

// Composable lambdas shared by the model main screen and its previews.
object ModelMainComposables {
    /**
     * Shows the string for resource id 2131952165. The first composableLambda argument is this
     * lambda's key, and the same number is repeated as the trace key in traceEventStart below, so
     * a change to one leaves the two out of step.
     */
    var lambda1: Function2<Composer, Int, Unit> = composableLambda(
        401494389,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            // Reached only when the low two bits of i equal 2 and composer.s() is true. For i = 2
            // or i = 6, i and 3 gives 2 and this branch can run; for i = 3 it gives 3, so the body
            // always runs. Returning here also skips traceEventStart, so no traceEventEnd is owed
            // on this path.
            composer.B()
            return@composableLambda Unit
        }
        // traceEventStart and traceEventEnd from the Compose runtime are each guarded by
        // isTraceInProgress, so with no active trace neither is called and the body costs only the
        // two checks.
        if (isTraceInProgress()) {
            traceEventStart(
                401494389,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-1.<anonymous> (ModelMainScreen.kt:289)"
            )
        }
        // All styling arguments are left as 0L, 0, false or null; only the string, the composer
        // and the trailing ints carry values. The string is looked up again on every run through
        // stringResource with the current composer.
        Text(
            stringResource(2131952165, composer, 6),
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
            null,
            composer,
            0,
            0,
            0x1fffe,
        )
        // Closes the section opened above under the same isTraceInProgress condition, after the
        // Text has been emitted.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    /**
     * Same shape as lambda1 but shows the string for resource id 2131951978. Like lambda1,
     * lambda2, lambda9, lambda12 and lambda13, it ends without an explicit return@composableLambda
     * Unit, which makes no difference because the result is Unit on every path.
     */
    var lambda10: Function2<Composer, Int, Unit> = composableLambda(
        -1306989990,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1306989990,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-10.<anonymous> (ModelMainScreen.kt:728)"
            )
        }
        Text(
            stringResource(2131951978, composer, 6),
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
            null,
            composer,
            0,
            0,
            0x1fffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    /**
     * Takes a RowScope receiver named after ValdaToButton and shows the string for resource id
     * 2131952299, the same id lambda3 uses. Here the color argument is 0L, where lambda3 passes
     * themeColors.textButtonPrimary.
     */
    var lambda11: Function3<RowScope, Composer, Int, Unit> = composableLambda(
        680558675,
        false
    ) { `$this$ValdaToButton`: RowScope, composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0x11) == 16 && composer.s()) {
            // With a RowScope receiver, the change flags are tested with mask 0x11 instead of 3:
            // the branch needs bit 4 set and bit 0 clear. For example, $changed = 16 gives 16 and
            // 48 gives 16, so both can skip, while 17 gives 17 and the body runs.
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                680558675,
                `$changed`,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-11.<anonymous> (ModelMainScreen.kt:874)"
            )
        }
        Text(
            stringResource(2131952299, composer, 6),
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
            null,
            composer,
            0,
            0,
            0x1fffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // The explicit Unit here matches the value of the early return above, so both paths end
        // the lambda with the same result.
        return@composableLambda Unit
    }
    /**
     * Shows one transaction card built from a fixed sample Expense, passing callbacks that do
     * nothing for edit, delete and mark-as-paid.
     */
    var lambda12: Function2<Composer, Int, Unit> = composableLambda(
        1895437946,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1895437946,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-12.<anonymous> (ModelMainScreen.kt:953)"
            )
        }
        // The sample amount is BigDecimal.valueOf(200.0).negate(), which is -200.0 in USD. The
        // expense id and the category and wallet ids are empty strings, and the title is Coffee.
        val expense: Expense = Expense(
            "",
            "Coffee",
            listOf<ExpenseCategory>(
                ExpenseCategory(
                    "",
                    "Starbucks",
                    2131231145,
                    null
                )
            ),
            Wallet(
                "",
                "Cash",
                2131231235,
                "USD",
                null
            ),
            2131231145,
            AmountInfo(
                BigDecimal.valueOf(200.0).negate(),
                "USD"
            ),
            null
        )

        // The no-op callbacks are cached in the composition so they keep their identity
        composer.T(-1154235595)
        // The value from composer.f() is kept unless it equals Composer.a.a(). In that case a new
        // empty lambda replaces it and is passed to composer.K, so later runs take the first
        // branch-free path and reuse that instance.
        var editModelOnClickCached = composer.f()
        if (editModelOnClickCached == Composer.a.a()) {
            editModelOnClickCached = {}
            composer.K(editModelOnClickCached)
        }
        // The as cast succeeds only if the value read or stored is a Function0. Any other type at
        // this position would throw ClassCastException here before the card is drawn.
        val editModelOnClick = editModelOnClickCached as Function0<Unit>
        // Each composer.T in this block is closed by composer.J before the next T opens, with a
        // different key each time. Keep that pairing intact when adding or removing a callback.
        composer.J()
        composer.T(-1154233611)
        // Same pattern as above under key -1154233611, producing the delete callback.
        var deleteModelOnClickCached = composer.f()
        if (deleteModelOnClickCached == Composer.a.a()) {
            deleteModelOnClickCached = {}
            composer.K(deleteModelOnClickCached)
        }
        val deleteModelOnClick = deleteModelOnClickCached as Function0<Unit>
        composer.J()
        composer.T(-1154234571)
        // Same pattern under key -1154234571, producing the mark-as-paid callback. Its key sits
        // between the other two, so the keys are not in call order.
        var markedAsPaidOnClickCached = composer.f()
        if (markedAsPaidOnClickCached == Composer.a.a()) {
            markedAsPaidOnClickCached = {}
            composer.K(markedAsPaidOnClickCached)
        }
        val markedAsPaidOnClick = markedAsPaidOnClickCached as Function0<Unit>
        composer.J()

        // Passes the sample expense, then the three cached callbacks in edit, delete, mark-as-paid
        // order, then true and null. Since every callback ignores its call, the card's actions
        // change nothing here.
        showModelCard(
            expense,
            editModelOnClick,
            deleteModelOnClick,
            markedAsPaidOnClick,
            true,
            null,
            composer,
            28080,
            32
        )
        // Ends the trace section for lambda12 after showModelCard has returned.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    /**
     * Renders the full ModelMainScreen with zero padding, three sample expenses, three sample
     * incomes and callbacks that ignore their input.
     */
    var lambda13: Function2<Composer, Int, Unit> = composableLambda(
        1551868975,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1551868975,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-13.<anonymous> (ModelMainScreen.kt:994)"
            )
        }
        // PaddingValues given a single Dp applies that value to all four sides, so every side here
        // is 0 dp.
        val paddingValues: PaddingValues = PaddingValues(Dp(0f))
        // The three expenses differ only in their id (e1, e2, e3) and in the fifth argument, where
        // e3 has 2131231144 and the other two have 2131231145. Each amount is -200.0 USD.
        val expenses: List<Expense> = listOf<Expense>(
            Expense(
                "e1",
                "Coffee",
                listOf<ExpenseCategory>(
                    ExpenseCategory(
                        "",
                        "Starbucks",
                        2131231145,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231145,
                AmountInfo(
                    BigDecimal.valueOf(200.0).negate(),
                    "USD"
                ),
                null
            ),
            Expense(
                "e2",
                "Coffee",
                listOf<ExpenseCategory>(
                    ExpenseCategory(
                        "",
                        "Starbucks",
                        2131231145,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231145,
                AmountInfo(
                    BigDecimal.valueOf(200.0).negate(),
                    "USD"
                ),
                null
            ),
            Expense(
                "e3",
                "Coffee",
                listOf<ExpenseCategory>(
                    ExpenseCategory(
                        "",
                        "Starbucks",
                        2131231145,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231144,
                AmountInfo(
                    BigDecimal.valueOf(200.0).negate(),
                    "USD"
                ),
                null
            )
        )
        // The incomes have ids i1 to i3 and differ in the fifth argument (2131231214, 2131231213,
        // 2131231194). Each amount is built from 2000.0 through negate(), and every income uses
        // the same Cash wallet in USD.
        val incomes: List<Income> = listOf<Income>(
            Income(
                "i1",
                "Coffee",
                listOf<IncomeCategory>(
                    IncomeCategory(
                        "",
                        "Salary",
                        2131231193,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231214,
                AmountInfo(
                    BigDecimal.valueOf(2000.0).negate(),
                    "USD"
                ),
                null
            ),
            Income(
                "i2",
                "Coffee",
                listOf<IncomeCategory>(
                    IncomeCategory(
                        "",
                        "Salary",
                        2131231193,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231213,
                AmountInfo(
                    BigDecimal.valueOf(2000.0).negate(),
                    "USD"
                ),
                null
            ),
            Income(
                "i3",
                "Coffee",
                listOf<IncomeCategory>(
                    IncomeCategory(
                        "",
                        "Salary",
                        2131231193,
                        null
                    )
                ),
                Wallet(
                    "",
                    "Cash",
                    2131231235,
                    "USD",
                    null
                ),
                2131231194,
                AmountInfo(
                    BigDecimal.valueOf(2000.0).negate(),
                    "USD"
                ),
                null
            )
        )
        // ModelMainState receives both lists and true as its third argument. The lists, and this
        // state object, are built anew on every run of the lambda rather than being cached like
        // the callbacks.
        val modelMainState: ModelMainState = ModelMainState(expenses, incomes, true)
        // scaffoldState comes from E0_2.g(null, null, composer, 0, 3) followed by .b(), and is
        // passed to ModelMainScreen unchanged.
        val scaffoldState: M0_2 = E0_2.g(
            null,
            null,
            composer,
            0,
            3
        ).b()

        // The no-op callbacks are cached in the composition so they keep their identity
        composer.T(353325846)
        // Caches the String callback under key 353325846 in the same way lambda12 caches its click
        // handlers: the value is kept when composer.f() returns anything other than
        // Composer.a.a().
        var stringCallbackCached = composer.f()
        if (stringCallbackCached == Composer.a.a()) {
            stringCallbackCached = { _: String -> }
            composer.K(stringCallbackCached)
        }
        val stringCallback = stringCallbackCached as Function1<String, Unit>
        composer.J()
        composer.T(353326678)
        // The ModelMainEvent handler discards every event it receives, so events sent to it have
        // no effect on modelMainState.
        var eventCallbackCached = composer.f()
        if (eventCallbackCached == Composer.a.a()) {
            eventCallbackCached = { _: ModelMainEvent -> }
            composer.K(eventCallbackCached)
        }
        // The cast to Function1<ModelMainEvent, Unit> checks only that the value is a Function1.
        // Its parameter type is not verified at runtime.
        val eventCallback = eventCallbackCached as Function1<ModelMainEvent, Unit>
        composer.J()

        // The arguments are padding, the String callback, the event callback, the scaffold state
        // and the screen state, followed by the composer and the int 438.
        ModelMainScreen(
            paddingValues,
            stringCallback,
            eventCallback,
            scaffoldState,
            modelMainState,
            composer,
            438
        )
        // Closes lambda13's trace section after ModelMainScreen returns.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    /**
     * Emits no content of its own. There are no calls between the trace start and end, so running
     * it only does the skip check and the trace bookkeeping.
     */
    var lambda2: Function2<Composer, Int, Unit> = composableLambda(
        -550495205,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -550495205,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-2.<anonymous> (ModelMainScreen.kt:345)"
            )
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    /**
     * RowScope content whose receiver is named after TextButton. It shows the string for resource
     * id 2131952299 in themeColors.textButtonPrimary, whereas lambda11 shows the same string with
     * color 0L.
     */
    var lambda3: Function3<RowScope, Composer, Int, Unit> = composableLambda(
        288325602,
        false
    ) { `$this$TextButton`: RowScope, composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0x11) == 16 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                288325602,
                `$changed`,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-3.<anonymous> (ModelMainScreen.kt:409)"
            )
        }
        // The color is read from MaterialTheme.themeColors on each run and sits in the third
        // argument, where the Text calls without a color pass 0L.
        Text(
            stringResource(2131952299, composer, 6),
            null,
            MaterialTheme.themeColors.textButtonPrimary,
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
            null,
            composer,
            0,
            0,
            0x1fffa,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Shows the string for resource id 2131951700 in themeColors.textButtonSecondary, the same
     * color lambda7 uses for a different string.
     */
    var lambda4: Function3<RowScope, Composer, Int, Unit> = composableLambda(
        -566213856,
        false
    ) { `$this$TextButton`: RowScope, composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0x11) == 16 && composer.s()) {
            // Same 0x11 test as lambda3: only a $changed value with bit 4 set and bit 0 clear can
            // skip the body.
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -566213856,
                `$changed`,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-4.<anonymous> (ModelMainScreen.kt:420)"
            )
        }
        Text(
            stringResource(2131951700, composer, 6),
            null,
            MaterialTheme.themeColors.textButtonSecondary,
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
            null,
            composer,
            0,
            0,
            0x1fffa,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Shows the string for resource id 2131951702. It passes MaterialTheme.a.c(composer,
     * MaterialTheme.b).h() in the seventeenth argument, the position Material Text uses for style,
     * and lambda6 passes the same expression.
     */
    var lambda5: Function2<Composer, Int, Unit> = composableLambda(
        -704354196,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -704354196,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-5.<anonymous> (ModelMainScreen.kt:529)"
            )
        }
        // This is the first Text in this object whose seventeenth argument is not null. The
        // expression is evaluated on every run, with the current composer passed into it.
        Text(
            stringResource(2131951702, composer, 6),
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
            MaterialTheme.a.c(composer, MaterialTheme.b).h(),
            composer,
            0,
            0,
            0xfffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Shows the string for resource id 2131952475 using the same seventeenth-argument expression
     * as lambda5. The two differ only in their key and string id.
     */
    var lambda6: Function2<Composer, Int, Unit> = composableLambda(
        623895651,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                623895651,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-6.<anonymous> (ModelMainScreen.kt:599)"
            )
        }
        Text(
            stringResource(2131952475, composer, 6),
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
            MaterialTheme.a.c(composer, MaterialTheme.b).h(),
            composer,
            0,
            0,
            0xfffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Row content for a TextButton receiver. It shows the string for resource id 2131952263 in
     * themeColors.textButtonSecondary.
     */
    var lambda7: Function3<RowScope, Composer, Int, Unit> = composableLambda(
        -963762367,
        false
    ) { `$this$TextButton`: RowScope, composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0x11) == 16 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -963762367,
                `$changed`,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-7.<anonymous> (ModelMainScreen.kt:732)"
            )
        }
        Text(
            stringResource(2131952263, composer, 6),
            null,
            MaterialTheme.themeColors.textButtonSecondary,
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
            null,
            composer,
            0,
            0,
            0x1fffa,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Although its receiver is named after TextButton, this lambda passes 0L as the color, unlike
     * lambda3, lambda4 and lambda7. It shows the string for resource id 2131952614.
     */
    var lambda8: Function3<RowScope, Composer, Int, Unit> = composableLambda(
        1256971775,
        false
    ) { `$this$TextButton`: RowScope, composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0x11) == 16 && composer.s()) {
            // The 0x11 mask applies here too. $changed = 16 allows the skip, but $changed = 1 or
            // 17 always runs the body.
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1256971775,
                `$changed`,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-8.<anonymous> (ModelMainScreen.kt:747)"
            )
        }
        Text(
            stringResource(2131952614, composer, 6),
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
            null,
            composer,
            0,
            0,
            0x1fffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return@composableLambda Unit
    }
    /**
     * Plain Text of the string for resource id 2131952419, with the same Function2 shape and skip
     * test as lambda1 and lambda10.
     */
    var lambda9: Function2<Composer, Int, Unit> = composableLambda(
        -269873413,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.s()) {
            composer.B()
            return@composableLambda Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -269873413,
                i,
                -1,
                "com.velreto.valdato.model_transaction.presentation.screen.main.ComposableSingletons\$ModelMainScreenKt.lambda-9.<anonymous> (ModelMainScreen.kt:778)"
            )
        }
        // As in every lambda here, stringResource receives the resource id, the current composer
        // and the int 6. The resolved string is the only argument besides the composer and the
        // trailing ints that is not left at 0L, 0, false or null.
        Text(
            stringResource(2131952419, composer, 6),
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
            null,
            composer,
            0,
            0,
            0x1fffe,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
