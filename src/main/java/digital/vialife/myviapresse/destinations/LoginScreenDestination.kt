package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationsNavController
import digital.vialife.myviapresse.ui.screens.LoginScreen

public object LoginScreenDestination : DirectionDestination {

    /**
     * Returns the object itself, so call sites can write LoginScreenDestination() like a
     * constructor call; with no arguments, every call yields the same instance.
     */
    public operator fun invoke(): LoginScreenDestination = this

    override val route: String = "login_screen"

    @Composable
    override fun Content(
        navController: NavHostController,
        navBackStackEntry: NavBackStackEntry,
        dependencyContainer: DestinationDependenciesContainer
    ) {
        LoginScreen(
            navController = DestinationsNavController(navController, navBackStackEntry)
        )
    }
}
