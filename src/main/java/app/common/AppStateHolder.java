/*
 * Compose helper that returns one AppState holding a ScaffoldState and a NavHostController. The
 * AppState is created on the first composition and kept in the composer's slot table. Missing
 * arguments are filled with remembered defaults chosen from the $default bit mask.
 */
package app.common;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.material.ScaffoldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

public abstract class AppStateHolder {

    public static AppState rememberAppState(
            final ScaffoldState scaffoldState, final NavHostController navController, Composer composer, final int $changed,
            final int $default) {
        // Opens the outer replace group. The endReplaceGroup at the end must close it, so any
        // early return added in between would unbalance the composer.
        composer.startReplaceGroup(-1259684331);
        // Bits set in $default mark arguments that take their default value.
        ScaffoldState scaffoldState2 = ($default & 1) != 0 ? ScaffoldKt.rememberScaffoldState(null, null, composer, 0, 3) : scaffoldState;
        // Bit value 2 selects the navController default, so a $default of 3 replaces both
        // arguments and 1 replaces only the scaffold state.
        NavHostController navController2 =
                ($default & 2) != 0 ? NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0) : navController;
        // Trace start and end are each guarded by the same check, so they stay paired only while
        // tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1259684331, $changed, -1,
                    "com.velreto.valdato.rememberAppState (AppState.kt:23)");
        }
        composer.startReplaceGroup(-243205952);
        Object rememberedValue = composer.rememberedValue();
        // The AppState is built only while the slot is still empty. Later recompositions return
        // the stored instance even if they pass a different scaffold state or controller.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new AppState(scaffoldState2, navController2);
            composer.updateRememberedValue(rememberedValue);
        }
        AppState appState = (AppState) rememberedValue;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();

        return appState;
    }
}
