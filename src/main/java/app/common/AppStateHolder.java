package app.common;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.material.ScaffoldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import navhost.NavHostControllerKt;
import navigation.NavHostController;
import navigation.Navigator;

public abstract class AppStateHolder {

    public static RecurringTransactionInfoScreenLambdas rememberAppState(
            final ScaffoldState scaffoldState, final NavHostController navController, Composer composer, final int $changed,
            final int $default) {
        composer.T(-1259684331);
        // Bits set in $default mark arguments that take their default value.
        ScaffoldState scaffoldState2 = ($default & 1) != 0 ? ScaffoldKt.rememberScaffoldState(null, null, composer, 0, 3) : scaffoldState;
        NavHostController navController2 =
                ($default & 2) != 0 ? NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0) : navController;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1259684331, $changed, -1,
                    "com.velreto.valdato.rememberAppState (AppState.kt:23)");
        }
        composer.T(-243205952);
        Object rememberedValue = composer.f();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new RecurringTransactionInfoScreenLambdas(scaffoldState2, navController2);
            composer.K(rememberedValue);
        }
        RecurringTransactionInfoScreenLambdas appState = (RecurringTransactionInfoScreenLambdas) rememberedValue;
        composer.J();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();

        return appState;
    }
}
