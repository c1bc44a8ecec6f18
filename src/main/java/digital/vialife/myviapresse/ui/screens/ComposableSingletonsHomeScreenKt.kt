/*
 * Keeps two fixed composable pieces of the home screen in one object, so each lambda is built once
 * and reused: a grid-item heading and an account icon.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import digital.vialife.myviapresse.R

internal object ComposableSingletonsHomeScreenKt {
  /**
   * The LazyGridItemScope receiver makes this usable as a cell of a lazy grid.
   */
  internal val recentIssuesTitle: @Composable() LazyGridItemScope.() -> Unit = {
    Text(
      text = "Numéros récemment ajoutés",
      modifier = Modifier.padding(start = 16.dp, top = 5.dp),
      fontSize = 22.sp,
      fontWeight = FontWeight.W800
    )
  }
  
  /**
   * Passing null as the description marks the icon as decorative for accessibility services. The
   * 32 dp icon is tinted from the orange colour resource.
   */
  internal val accountIcon: @Composable() () -> Unit = {
      Icon(Icons.Default.AccountCircle, null, Modifier.size(32.dp), colorResource(R.color.orange_vp))
    }
}
