package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavController
import digital.vialife.myviapresse.ui.screens.HomeScreen

public object HomeScreenDestination : DirectionDestination {

    public operator fun invoke(): HomeScreenDestination = this

    /**
     * The navigation graph matches destinations on this string, so it must stay unique; changing
     * it changes every route built from this object.
     */
    override val route: String = "home_screen"

    @Composable
    override fun Content(
        navController: NavHostController,
        navBackStackEntry: NavBackStackEntry,
        dependencyContainer: DestinationDependenciesContainer
    ) {
        HomeScreen(
            navController = DestinationsNavController(navController, navBackStackEntry)
        )
    }
}
