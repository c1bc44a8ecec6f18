/*
 * Draws the back icon button whose tap navigates up. The click handling is delegated to
 * NavigateUpAction, and the icon comes from the shared backIcon content.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class NavigationIconButton(private val navigator: DestinationsNavigator) {
    @Composable
    fun Content() {
        IconButton(
            onClick = NavigateUpAction(navigator),
            content = ComposableSingletonsDetailsScreenKt.backIcon
        )
    }
}
