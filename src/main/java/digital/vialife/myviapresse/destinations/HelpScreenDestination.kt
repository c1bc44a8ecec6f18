package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavController

import digital.vialife.myviapresse.ui.screens.HelpScreen

object HelpScreenDestination : DirectionDestination {

	override val route = "help_screen"

	/**
	 * Calling HelpScreenDestination() yields the object itself, usable as an argument-free
	 * Direction.
	 */
	operator fun invoke() = this

	@Composable
	override fun Content(
		navController: NavHostController,
		navBackStackEntry: NavBackStackEntry,
		dependencyContainer: DestinationDependenciesContainer
	) {
		
		// A new controller wrapper is built from this host controller and back stack entry on each
		// composition.
		HelpScreen(DestinationsNavController(navController, navBackStackEntry))
	}


}
