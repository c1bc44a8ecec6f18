/*
 * Declares the app's single root navigation graph, routed at "root", which holds seven screen
 * destinations and opens on the login screen.
 */
package digital.vialife.myviapresse

import digital.vialife.myviapresse.destinations.ContactScreenDestination
import digital.vialife.myviapresse.destinations.DetailsScreenDestination
import digital.vialife.myviapresse.destinations.HelpScreenDestination
import digital.vialife.myviapresse.destinations.HomeScreenDestination
import digital.vialife.myviapresse.destinations.LoginScreenDestination
import digital.vialife.myviapresse.destinations.MagazinesListScreenDestination
import digital.vialife.myviapresse.destinations.ProfileScreenDestination

object NavGraphs {

    /**
     * LoginScreenDestination is both the start route and a listed destination, so
     * destinationsByRoute can resolve the start screen; no nested graphs are given, so the empty
     * default applies.
     */
    val root = NavGraph(
        route = "root",
        startRoute = LoginScreenDestination,
        destinations = listOf(
            ContactScreenDestination,
            DetailsScreenDestination,
            HelpScreenDestination,
            HomeScreenDestination,
            LoginScreenDestination,
            MagazinesListScreenDestination,
            ProfileScreenDestination,
        )
    )
}
