/*
 * Registers the help screen as an argument-free destination at "help_screen", and renders
 * HelpScreen with the scope's navigator.
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.scope.DestinationScope

import digital.vialife.myviapresse.ui.screens.HelpScreen

object HelpScreenDestination : DirectionDestination {

	override val baseRoute = "help_screen"

	/**
	 * With no arguments to append, the full route is just the base route.
	 */
	override val route = baseRoute

	operator fun invoke() = this

	@Composable
	override fun DestinationScope<Unit>.Content() {
		HelpScreen(
			navigator = destinationsNavigator
		)
	}
}
