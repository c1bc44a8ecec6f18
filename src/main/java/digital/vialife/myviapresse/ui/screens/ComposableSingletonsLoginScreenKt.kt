/*
 * Holds the login screen's fixed labels as composable lambdas created once in a singleton: two
 * plain field labels, and a large extra-bold sign-in label that takes a RowScope receiver for a
 * row-scoped slot.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLoginScreenKt {
  internal val emailLabel: @Composable() () -> Unit = {
    Text(text = "E-Mail")
  }
  
  internal val passwordLabel: @Composable() () -> Unit = {
    Text(text = "Mot de passe")
  }
  
  internal val connectLabel: @Composable() RowScope.() -> Unit = {
    Text(text = "Se connecter", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
  }
}
