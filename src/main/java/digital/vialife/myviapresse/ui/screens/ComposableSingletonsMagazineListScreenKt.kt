/*
 * Collects the magazine list screen's fixed icons and texts as composable lambdas, built once in
 * one object and reused on every recomposition. Besides a black back arrow, an empty title and a
 * delete icon, it supplies confirm and cancel button labels with a RowScope receiver. It also
 * holds the title and message of a dialog that explains how to pick magazines for deletion.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMagazineListScreenKt {
  internal val backIcon: @Composable() () -> Unit = {
      Icon(Icons.Filled.ArrowBack, "Back", tint = androidx.compose.ui.graphics.Color.Black)
    }
  
  /**
   * The empty string leaves a full-width title slot with 5 dp start padding but no visible text.
   */
  internal val title: @Composable() () -> Unit = {
    Text(
      text = "",
      modifier = Modifier.fillMaxWidth().padding(start = 5.dp)
    )
  }
  
  internal val deleteIcon: @Composable() () -> Unit = {
      Icon(Icons.Filled.Delete, "delete", tint = androidx.compose.ui.graphics.Color.Black)
    }
  
  internal val okLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "OK")
  }
  
  internal val cancelLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "ANNULER")
  }
  
  internal val alertTitle: @Composable() () -> Unit = {
    Text(text = "Sélectionner des magazine")
  }
  
  internal val alertText: @Composable() () -> Unit = {
    Text(text = "Cliquez sur un magazine pour le Sélectionner afin de le supprimer")
  }
}
