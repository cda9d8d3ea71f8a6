/*
 * Shows the app's language picker, which is a list of checkbox rows built from a fixed set of
 * resource language codes. The codes are turned into BCP 47 tags, each is paired with the
 * language's name written in that same language, and the pairs are sorted by that name. Each row
 * is checked when its tag matches the current app locale, and checking a row makes its tag the
 * application locale through AppCompatDelegate.
 */
package app.settings.language

import com.velreto.valdato.R
import analytics.TrackScreen
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.core.os.LocaleListCompat
import app.common.LocaleHelper
import valdato.component.ValdaToCheckBox
import java.util.Locale
import app.theme.spacing

@Composable
fun LanguageScreen(contentPaddingValues: PaddingValues) {
    TrackScreen("Settings Language")

    // Built once and kept by remember with no keys, so later recompositions reuse the list; the
    // names never depend on the current app locale, because each name comes from its own locale.
    var languages by remember {
        mutableStateOf(
            value = listOf(
                "en", "ar", "bg", "cs", "da", "de", "el",
                "es", "et", "fa", "fil", "fr", "hi", "hr",
                "hu", "in", "it", "iw", "ja", "kk", "ko",
                "lt", "lv", "ms", "nl", "no", "pl", "pt",
                "ro", "ru", "sk", "sr", "sv", "th", "tr",
                "uk", "vi", "zh-rCN"
            ).map {
                // Resource qualifiers that differ from BCP 47 language tags
                when (it) {
                    "iw" -> "he"
                    "zh-rCN" -> "zh-CN"
                    else -> it
                }
            }.map {
                // The same tag serves as both the lookup locale and the display locale, so "de"
                // gives "Deutsch" rather than "German".
                val locale = Locale.forLanguageTag(it)
                it to locale.getDisplayName(locale)
            }.sortedWith { pair1, pair2 ->
                val locale1 = Locale.forLanguageTag(pair1.first)
                // Titlecasing is applied only for comparison and the shown title keeps its
                // original case, so a lowercase name such as "français" sorts as "Français" and is
                // not pushed after all the capitalised Latin names.
                val title1 = pair1.second.replaceFirstChar {
                    it.titlecase(locale1)
                }
                val locale2 = Locale.forLanguageTag(pair2.first)
                val title2 = pair2.second.replaceFirstChar {
                    it.titlecase(locale2)
                }
                // Plain String ordering compares UTF-16 code units, so names in Latin script sort
                // before names in Cyrillic, Arabic, Devanagari or CJK script.
                compareValues(title1, title2)
            }
        )
    }

    // Read again on every composition and compared below against both the full tag and the bare
    // language, so "zh-CN" matches the full tag while "de" also matches a locale such as "de-AT".
    val appLocale = LocaleHelper.getAppLocale(context = LocalContext.current)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues = contentPaddingValues),
        color = MaterialTheme.colors.background
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(MaterialTheme.spacing.small),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            content = {
                item(
                    key = null,
                    contentType = null,
                    content = {
                        Text(
                            text = stringResource(R.string.language),
                            style = MaterialTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                    }
                )
                items(
                    items = languages,
                    key = { it.first },
                    contentType = { null },
                    itemContent = { item ->
                        val (code, language) = item
                        val isSelected =
                            code == appLocale.toLanguageTag() || code == appLocale.language

                        LanguageRow(
                            modifier = Modifier,
                            selected = isSelected,
                            onSelected = { checked ->
                                if (checked) {
                                    // Unchecking a row does nothing here, so tapping the selected
                                    // row leaves it selected. A single tag is passed, so the app
                                    // locale list holds only that language.
                                    AppCompatDelegate.setApplicationLocales(
                                        LocaleListCompat.forLanguageTags(
                                            code
                                        )
                                    )
                                }
                            },
                            title = language
                        )
                    }
                )
            }
        )
    }
}

/**
 * Draws one language row in which the whole row, not just the box, toggles the selection.
 */
@Composable
private fun LanguageRow(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
    title: String
) {
    // toggleable gives onValueChange the negation of selected, so a tap on an unchecked row sends
    // true; the minimum size keeps the touch target from shrinking below the platform minimum.
    Row(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .toggleable(
                value = selected,
                role = Role.Checkbox,
                onValueChange = onSelected
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) makes the title take all width the checkbox leaves, pushing the box to the
        // row's end.
        Text(
            modifier = Modifier.weight(1f),
            text = title
        )
        // The checkbox gets no change callback and only mirrors selected, so clicks are handled by
        // the row's toggleable.
        ValdaToCheckBox(checked = selected, onCheckedChange = null)
    }
}
