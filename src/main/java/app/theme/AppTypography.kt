/*
 * Defines the app's Material type scale by pairing two font families, built from bundled font
 * resources, with a size, weight and letter spacing for each named text role. Compose picks a font
 * by matching the requested weight and style against the Font entries of the family, so the weight
 * labels given below, not the resource names, decide which file renders. getTypography hands out
 * one shared Typography, and the three extension functions build extra styles outside the standard
 * slots.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import app.R

// Configuration for getting the fonts
private val bodyFontFamily = FontFamily(
    Font(R.font.montserrat_extralight, weight = FontWeight.Light, FontStyle.Normal),
    Font(R.font.montserrat_light, weight = FontWeight.Normal, FontStyle.Normal),
    Font(R.font.montserrat_medium, weight = FontWeight.Medium, FontStyle.Normal),
    Font(R.font.montserrat_bold, weight = FontWeight.Bold, FontStyle.Normal),
    Font(R.font.montserrat_extrabold, weight = FontWeight.Normal, FontStyle.Italic),
    Font(R.font.montserrat_thin, weight = FontWeight.Light, FontStyle.Italic),
    Font(R.font.montserrat_semibold, weight = FontWeight.Medium, FontStyle.Italic),
    Font(R.font.montserrat_black, weight = FontWeight.Bold, FontStyle.Italic)
)

/**
 * Each entry is registered under a unique weight and style pair, six upright and six italic. A
 * TextStyle asking for SemiBold Italic, for example, resolves to roboto_condensed_regular.
 */
private val headingFontFamily = FontFamily(
    Font(R.font.roboto_bold, weight = FontWeight.Light, FontStyle.Normal),
    Font(R.font.roboto_light, weight = FontWeight.Normal, FontStyle.Normal),
    Font(R.font.roboto_medium, weight = FontWeight.Medium, FontStyle.Normal),
    Font(R.font.roboto_regular, weight = FontWeight.SemiBold, FontStyle.Normal),
    Font(R.font.roboto_black, weight = FontWeight.Bold, FontStyle.Normal),
    Font(R.font.roboto_thin, weight = FontWeight.ExtraBold, FontStyle.Normal),
    Font(R.font.roboto_italic, weight = FontWeight.Normal, FontStyle.Italic),
    Font(R.font.roboto_bolditalic, weight = FontWeight.Light, FontStyle.Italic),
    Font(R.font.roboto_mediumitalic, weight = FontWeight.Medium, FontStyle.Italic),
    Font(R.font.roboto_condensed_regular, weight = FontWeight.SemiBold, FontStyle.Italic),
    Font(R.font.roboto_condensed_light, weight = FontWeight.Bold, FontStyle.Italic),
    Font(R.font.roboto_condensed_thin, weight = FontWeight.ExtraBold, FontStyle.Italic)
)

/**
 * Built once at load time. body1, body2 and caption draw from headingFontFamily and every other
 * slot draws from bodyFontFamily, so body1's Normal upright request renders with roboto_light.
 */
private val typography = Typography(
    h1 = TextStyle(fontWeight = FontWeight.Light, fontSize = 96.sp, letterSpacing = (-1.5).sp,
        fontFamily = bodyFontFamily
    ),
    h2 = TextStyle(fontWeight = FontWeight.Light, fontSize = 60.sp, letterSpacing = (-0.5).sp,
        fontFamily = bodyFontFamily
    ),
    h3 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 48.sp, letterSpacing = (0).sp,
        fontFamily = bodyFontFamily
    ),
    h4 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 34.sp, letterSpacing = 0.25.sp,
        fontFamily = bodyFontFamily
    ),
    h5 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 24.sp, letterSpacing = (0).sp,
        fontFamily = bodyFontFamily
    ),
    h6 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 20.sp, letterSpacing = 0.15.sp,
        fontFamily = bodyFontFamily
    ),
    subtitle1 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 16.sp, letterSpacing = 0.15.sp,
        fontFamily = bodyFontFamily
    ),
    subtitle2 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, letterSpacing = 0.10.sp,
        fontFamily = bodyFontFamily
    ),
    body1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.5.sp,
        fontFamily = headingFontFamily
    ),
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp, letterSpacing = 0.25.sp,
        fontFamily = headingFontFamily
    ),
    button = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, letterSpacing = 1.25.sp,
        fontFamily = bodyFontFamily
    ),
    caption = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, letterSpacing = 0.4.sp,
        fontFamily = headingFontFamily
    ),
    overline = TextStyle(fontWeight = FontWeight.Normal, fontSize = 10.sp, letterSpacing = 1.5.sp,
        fontFamily = bodyFontFamily
    )
)

/**
 * Every call returns the same instance created above. Material Typography is immutable, so derive
 * a variant with copy.
 */
fun getTypography(): Typography {
    return typography
}

/**
 * Builds a new style on each call instead of reading one stored in the receiver: 18 sp Medium in
 * bodyFontFamily. That is two sp larger than subtitle1, with the same 0.15 sp spacing.
 */
fun androidx.compose.material.Typography.getSubtitleStyle(): TextStyle {
    return TextStyle(fontWeight = FontWeight.Medium, fontSize = 18.sp, letterSpacing = 0.15.sp,
        fontFamily = bodyFontFamily
    )
}

/**
 * Matches subtitle1's values (16 sp Medium, 0.15 sp, bodyFontFamily) but returns a fresh instance
 * each call. It is larger and heavier than the 12 sp Normal caption slot.
 */
fun androidx.compose.material.Typography.getCaptionStyle(): TextStyle {
    return TextStyle(fontWeight = FontWeight.Medium, fontSize = 16.sp, letterSpacing = 0.15.sp,
        fontFamily = bodyFontFamily
    )
}

/**
 * Requests Bold upright from headingFontFamily, which that family maps to roboto_black, at 16 sp
 * with 0.15 sp spacing.
 */
fun androidx.compose.material.Typography.getHeadingStyle(): TextStyle {
    return TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp, letterSpacing = 0.15.sp,
        fontFamily = headingFontFamily
    )
}
