/*
 * Wraps content in MaterialTheme with the app's palette, typography and shapes, choosing the
 * palette from a dark-mode flag that defaults to the system setting.
 */
package digital.vialife.myviapresse.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200,
)

/**
 * All three light colours are Blue_vp, so primary, its variant and secondary look the same in
 * light mode.
 */
private val LightColorPalette = lightColors(
    primary = Blue_vp,
    primaryVariant = Blue_vp,
    secondary = Blue_vp,
)

@Composable
fun MyJaltabexTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
