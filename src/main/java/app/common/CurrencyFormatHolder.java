/*
 * Compose helper that returns one CurrencyFormatCache per composition slot. It creates the cache
 * from a context on the first composition and hands back the same instance afterwards.
 */
package app.common;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class CurrencyFormatHolder {
    public static CurrencyFormatCache rememberCurrencyFormatCache(Context context,
                                                                  Composer composer, int $changed, int $default) {
        composer.startReplaceGroup(-2071140186);
        // Bit 0 of $default means the context argument was left to its default.
        Context context2 = ($default & 1) != 0 ? (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()) : context;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2071140186, $changed, -1,
                    "com.velreto.valdato.rememberCurrencyFormatCache (CurrencyFormatCache.kt:86)");
        }
        composer.startReplaceGroup(-562725160);
        Object rememberedValue = composer.rememberedValue();
        // The cache is created only while the slot is empty. A later call with another context
        // still returns the first cache, so a context change does not rebuild it.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = CurrencyFormatCache.Companion.create(context2);
            composer.updateRememberedValue(rememberedValue);
        }
        CurrencyFormatCache cache = (CurrencyFormatCache) rememberedValue;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the outer group opened at the top; the inner group is closed first so the nesting
        // stays balanced.
        composer.endReplaceGroup();
        return cache;
    }
}
