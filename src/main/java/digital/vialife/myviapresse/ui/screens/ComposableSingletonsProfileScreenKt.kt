/*
 * Supplies the profile screen's fixed texts as composable lambdas held once in a singleton. These
 * are two section headings usable as lazy-list items and RowScope labels for the delete and cancel
 * buttons. They also include the title and message of a dialog warning that all downloaded titles
 * will be removed from the phone.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsProfileScreenKt {
  internal val settingsTitle: @Composable() LazyItemScope.() -> Unit = {
    Text(
      text = "Paramètres",
      modifier = Modifier.fillMaxWidth().height(50.dp).padding(start = 20.dp).wrapContentHeight(),
      fontSize = 20.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
  
  internal val helpTitle: @Composable() LazyItemScope.() -> Unit = {
    Text(
      text = "Aide",
      modifier = Modifier.fillMaxWidth().height(50.dp).padding(start = 20.dp).wrapContentHeight(),
      fontSize = 20.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
  
  internal val deleteLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "SUPPRIMER")
  }
  
  internal val cancelLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "ANNULER")
  }
  
  internal val alertTitle: @Composable() () -> Unit = {
    Text(text = "Supprimer les téléchargement")
  }
  
  internal val alertText: @Composable() () -> Unit = {
    Text(
      text =
          "Tout vos titres téléchargés seront supprimés de votre téléphone. Afin de les lire hors-ligne il vous faudra les télécharger à nouveau."
    )
  }
}
