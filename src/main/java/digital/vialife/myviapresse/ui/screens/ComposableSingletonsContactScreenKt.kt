/*
 * Keeps the contact screen's fixed pieces of UI as composable lambdas in one object, so each is
 * created once and the same instance is reused on every recomposition. The content slot only
 * delegates to contactScreenContent. The list item chains a centred question, titleElement and
 * cardElement in that order.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsContactScreenKt {
  internal val backIcon: @Composable() () -> Unit = {
      Icon(Icons.Filled.ArrowBack, "Back", tint = androidx.compose.ui.graphics.Color.Black)
    }
  
  internal val title: @Composable() () -> Unit = {
    Text(
      text = "Contact",
      modifier = Modifier.fillMaxWidth().padding(start = 5.dp)
    )
  }
  
  internal val content: @Composable() (paddingValues: PaddingValues) -> Unit = {
    contactScreenContent()
  }
  
  /**
   * The LazyItemScope receiver lets this serve as one lazy-list item. Its children are emitted in
   * order, so the centred question text appears above the heading and the card.
   */
  internal val contactItem: @Composable() LazyItemScope.() -> Unit = {
    Text(
      text = "Une question sur vore compte ?\n Sur votre abonnement ou vos avantages ?",
      modifier = Modifier.fillMaxWidth().padding(start = 8.dp).wrapContentHeight(),
      textAlign = TextAlign.Center,
      fontSize = 16.sp,
      fontWeight = FontWeight.W600
    )
    titleElement(text = "Contactez-nous")
    cardElement()
  }
}
