/*
 * Draws a flat white app bar whose title text is painted with a linear gradient built from the
 * blue colour pair in Settings.
 */
package digital.vialife.myviapresse.ui.tools

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TopAppBar(title: String) {
    // This resolves to Material's TopAppBar rather than to itself, because the title is a lambda
    // and colour and elevation arguments are passed.
    TopAppBar(
        title = {
            run {
                // colorResource is composable, so the IDs are resolved inside the title lambda;
                // the list order sets the gradient's start and end colours.
                val brush = Brush.linearGradient(colors = Settings.GradientColorsBlue.map {
                    colorResource(id = it)
                })
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 10.dp),
                    fontSize = 30.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = TextStyle(
                        brush = brush
                    )
                )
            }
        },
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp,
    )
}
