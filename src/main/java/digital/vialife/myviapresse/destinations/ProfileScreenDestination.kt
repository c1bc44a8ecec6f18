package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavController
import digital.vialife.myviapresse.ui.screens.ProfileScreen

/**
 * As an object, this destination has a single instance and takes no arguments, so every navigation
 * to it uses the fixed route below.
 */
public object ProfileScreenDestination : DirectionDestination {

    public operator fun invoke(): ProfileScreenDestination = this

    override val route: String = "profile_screen"

    @Composable
    override fun Content(
        navController: NavHostController,
        navBackStackEntry: NavBackStackEntry,
        dependencyContainer: DestinationDependenciesContainer
    ) {
        ProfileScreen(
            navController = DestinationsNavController(navController, navBackStackEntry)
        )
    }
}
