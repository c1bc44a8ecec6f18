/*
 * Registers the contact screen as a navigation destination that takes no arguments, reached at the
 * fixed route "contact_screen".
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.scope.DestinationScope

import digital.vialife.myviapresse.ui.screens.ContactScreen

object ContactScreenDestination : DirectionDestination {

	override val baseRoute = "contact_screen"

	override val route = baseRoute

	/**
	 * Returns the object itself, so ContactScreenDestination() can be passed as a direction.
	 */
	operator fun invoke() = this

	@Composable
	override fun DestinationScope<Unit>.Content() {
		// Hands the scope's navigator to the screen so it can navigate onward.
		ContactScreen(
			navigator = destinationsNavigator
		)
	}
}
