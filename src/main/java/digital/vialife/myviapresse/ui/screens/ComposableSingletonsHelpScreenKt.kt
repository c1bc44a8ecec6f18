/*
 * Provides the help screen's fixed UI as composable lambdas stored once in a singleton object and
 * reused on every recomposition. The content slot hands off to helpScreenContent. The help item
 * builds the password-recovery section from the shared titleElement, textElement, buttonElement
 * and cardElement helpers, in display order. The RowScope label carries the text of the recovery
 * button.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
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

internal object ComposableSingletonsHelpScreenKt {
  internal val backIcon: @Composable() () -> Unit = {
      Icon(Icons.Filled.ArrowBack, "Back", tint = androidx.compose.ui.graphics.Color.Black)
    }
  
  internal val title: @Composable() () -> Unit = {
    Text(
      text = "Aide",
      modifier = Modifier.fillMaxWidth().padding(start = 5.dp)
    )
  }
  
  internal val content: @Composable() (paddingValues: PaddingValues) -> Unit = {
    helpScreenContent()
  }
  
  /**
   * Emitted top to bottom: a heading, a customer line and the recovery button, then a line and a
   * centred 16 sp semibold paragraph for customers of other kiosks, and finally a contact heading
   * and card.
   */
  internal val helpItem: @Composable() LazyItemScope.() -> Unit = {
    titleElement(text = "Mot de passe oublié")
    textElement(text = "Client Jaltabex.com")
    buttonElement()
    textElement(text = "Client d'un autre kiosque presse ?")
    Text(
      text =
          "Dirigez-vous vers le site internet sur lequel vous avez effectué vos achats d'abonnement magazine afin de renouveler votre mot de passe.",
      modifier = Modifier.fillMaxWidth().padding(start = 8.dp).wrapContentHeight(),
      textAlign = TextAlign.Center,
      fontSize = 16.sp,
      fontWeight = FontWeight.W600
    )
    titleElement(text = "Contactez-nous")
    cardElement()
  }
  
  internal val recoverPasswordLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "Je recuprère mon mot de passe", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
  }
}
