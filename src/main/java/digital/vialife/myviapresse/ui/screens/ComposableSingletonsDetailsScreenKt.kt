/*
 * Gathers the labels and icons for the details screen as composable lambdas held in one object, so
 * each is made once and reused across recompositions. Most take a RowScope receiver so they can
 * fill a row-scoped slot, where an icon and its text sit side by side. The action labels pair a
 * white icon with white text, while the two sign-in and subscribe labels use large extra-bold
 * text.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsDetailsScreenKt {
  internal val backIcon: @Composable() () -> Unit = {
      Icon(Icons.Filled.ArrowBack, "Back", tint = androidx.compose.ui.graphics.Color.Black)
    }
  
  /**
   * Shows an empty string, so the bar keeps a full-width title slot with 5 dp start padding but no
   * visible text.
   */
  internal val title: @Composable() () -> Unit = {
    Text(
      text = "",
      modifier = Modifier.fillMaxWidth().padding(start = 5.dp)
    )
  }
  
  internal val connectLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "SE CONNECTER", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
  }
  
  internal val subscribeLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "S'ABONNER", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
  }
  
  internal val listenLabel: @Composable() RowScope.() -> Unit = {
      Icon(Icons.Default.Headset, "Localized description", tint = androidx.compose.ui.graphics.Color.White)
      Text(text = "Écouter", color = androidx.compose.ui.graphics.Color.White)
    }
  
  internal val readLabel: @Composable() RowScope.() -> Unit = {
      Icon(Icons.Filled.MenuBook, "Localized description", tint = androidx.compose.ui.graphics.Color.White)
      Text(text = "Lire", color = androidx.compose.ui.graphics.Color.White)
    }

  /**
   * Unlike the listen and read labels, this one has text only, with no icon.
   */
  internal val downloadLabel: @Composable() RowScope.() -> Unit = {
      Text(text = "Télécharger", color = androidx.compose.ui.graphics.Color.White)
    }
}
