/*
 * Builds five lambdas once, each through c_2.c with its own integer key, and exposes them through
 * getters or, for the screen content, a public field. Four call TextKt.b with a first argument
 * from f_2.b on a numeric id and a later argument read from MaterialTheme. The fifth calls
 * notificationsScreen with zero padding, an event handler that ignores events and a default
 * NotificationScreenState. Every body keeps one order: an early-return check on changed, then its
 * work between ComposerKt.Q and ComposerKt.P, each run only when ComposerKt.H() is true.
 */
package notifications2

import J0.i_2
import S.c_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import u0.f_2

// Cached composable lambdas used by the notifications screen.
internal object `ComposableSingletons$NotificationsScreenKt` {
    /**
     * Takes only composer and changed, so its getter returns Function2; the key -699127497 given
     * to c_2.c is repeated in the ComposerKt.Q call below.
     */
    private val titleLambda =
        c_2.c(
            -699127497,
            false,
        ) {
                composer: Composer,
                changed: Int,
            ->
            if ((changed and 3) == 2 && composer.s()) {
                // Reached only when the low two bits of changed equal 2 and composer.s() is true:
                // changed 6 gives 6 and 3 = 2, while changed 1 gives 1, so TextKt.b runs.
                // Returning here skips every later step, including the Q and P calls.
                composer.B()
                return@c
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(
                    -699127497,
                    changed,
                    -1,
                    "com.example.valdato.settings.presentation.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-1.<anonymous> (NotificationsScreen.kt:136)",
                )
            }
            // Apart from the first argument and the MaterialTheme value, every argument is a null,
            // 0L, 0 or false placeholder; the final mask 65534 leaves only bit value 1 clear.
            TextKt.b(
                f_2.b(2131952340, composer, 6),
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
                65534,
            )
            if (ComposerKt.H()) {
                ComposerKt.P()
            }
        }

    fun getTitleLambda(): Function2<Composer, Int, Unit> = titleLambda

    /**
     * Same shape as titleLambda; only the key 1896288878 and the id passed to f_2.b differ.
     */
    private val subtitleLambda =
        c_2.c(
            1896288878,
            false,
        ) {
                composer: Composer,
                changed: Int,
            ->
            if ((changed and 3) == 2 && composer.s()) {
                composer.B()
                return@c
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(
                    1896288878,
                    changed,
                    -1,
                    "com.example.valdato.settings.presentation.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-2.<anonymous> (NotificationsScreen.kt:186)",
                )
            }
            TextKt.b(
                f_2.b(2131952362, composer, 6),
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
                65534,
            )
            if (ComposerKt.H()) {
                ComposerKt.P()
            }
        }

    fun getSubtitleLambda(): Function2<Composer, Int, Unit> = subtitleLambda

    /**
     * Takes a RowScope before composer and changed, which is why its getter returns Function3.
     */
    private val textButtonLabelLambda =
        c_2.c(
            1557631524,
            false,
        ) {
                textButton: RowScope,
                composer: Composer,
                changed: Int,
            ->
            if ((changed and 0x11) == 16 && composer.s()) {
                // The mask 0x11 tests bit values 1 and 16 together, and only a result of 16
                // returns early: changed 16 gives 16, while changed 17 gives 17 and changed 1
                // gives 1, so both of those reach TextKt.b.
                composer.B()
                return@c
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(
                    1557631524,
                    changed,
                    -1,
                    "com.example.valdato.settings.presentation.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-3.<anonymous> (NotificationsScreen.kt:721)",
                )
            }
            // Unlike the title, the third argument comes from MaterialTheme instead of 0L, and the
            // mask 65530 also clears bit value 4, the bit for that third argument.
            TextKt.b(
                f_2.b(2131951700, composer, 6),
                null,
                MaterialTheme.a.a(composer, MaterialTheme.b).e(),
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
                MaterialTheme.a.c(composer, MaterialTheme.b).c(),
                composer,
                0,
                0,
                65530,
            )
            if (ComposerKt.H()) {
                ComposerKt.P()
            }
        }

    fun getTextButtonLabelLambda(): Function3<RowScope, Composer, Int, Unit> = textButtonLabelLambda

    /**
     * Identical to textButtonLabelLambda except for the key -1903711013 and the f_2.b id.
     */
    private val secondaryButtonLabelLambda =
        c_2.c(
            -1903711013,
            false,
        ) {
                textButton: RowScope,
                composer: Composer,
                changed: Int,
            ->
            if ((changed and 0x11) == 16 && composer.s()) {
                composer.B()
                return@c
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(
                    -1903711013,
                    changed,
                    -1,
                    "com.example.valdato.settings.presentation.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-4.<anonymous> (NotificationsScreen.kt:734)",
                )
            }
            TextKt.b(
                f_2.b(2131952299, composer, 6),
                null,
                MaterialTheme.a.a(composer, MaterialTheme.b).e(),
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
                MaterialTheme.a.c(composer, MaterialTheme.b).c(),
                composer,
                0,
                0,
                65530,
            )
            if (ComposerKt.H()) {
                ComposerKt.P()
            }
        }

    fun getSecondaryButtonLabelLambda(): Function3<RowScope, Composer, Int, Unit> = secondaryButtonLabelLambda

    @JvmField
    val contentLambda =
        c_2.c(
            912988103,
            false,
        ) {
                composer: Composer,
                changed: Int,
            ->
            if ((changed and 3) == 2 && composer.s()) {
                composer.B()
                return@c
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(
                    912988103,
                    changed,
                    -1,
                    "com.example.valdato.settings.presentation.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-5.<anonymous> (NotificationsScreen.kt:754)",
                )
            }
            // The event lambda returns Unit for any NotificationScreenEvent, so events have no
            // effect here. NotificationScreenState() supplies the defaults, for example a 19:00
            // daily reminder and 1 advance day.
            NotificationsScreenKt.notificationsScreen(
                PaddingKt.a(i_2.g(0)),
                { it: NotificationScreenEvent ->
                    Unit
                },
                NotificationScreenState(),
                composer,
                54,
            )
            // Closes the pair opened by ComposerKt.Q at the top of this lambda.
            if (ComposerKt.H()) {
                ComposerKt.P()
            }
        }
}
