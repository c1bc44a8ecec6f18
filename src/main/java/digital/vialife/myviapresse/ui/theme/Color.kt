/*
 * Opaque ARGB colour constants; Blue_vp feeds the light palette and the others feed the dark one.
 */
package digital.vialife.myviapresse.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val Blue_vp = Color(0xFF10B1E2)
