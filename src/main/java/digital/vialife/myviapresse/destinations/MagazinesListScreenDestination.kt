package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavController
import digital.vialife.myviapresse.ui.screens.MagazinesListScreen

public object MagazinesListScreenDestination : DirectionDestination {

    public operator fun invoke(): MagazinesListScreenDestination = this

    override val route: String = "magazines_list_screen"

    @Composable
    override fun Content(
        navController: NavHostController,
        navBackStackEntry: NavBackStackEntry,
        dependencyContainer: DestinationDependenciesContainer
    ) {
        // The screen gets a DestinationsNavController pairing the host controller with this back
        // stack entry, not the bare NavHostController.
        MagazinesListScreen(
            navController = DestinationsNavController(navController, navBackStackEntry)
        )
    }
}
