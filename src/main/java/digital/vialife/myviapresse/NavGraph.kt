/*
 * Describes a navigation graph for Compose Destinations, building a lookup map from each
 * destination's route so destinations can be found by route.
 */
package digital.vialife.myviapresse

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

import digital.vialife.myviapresse.destinations.TypedDestination

data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    val destinations: List<TypedDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {
    /**
     * Built once, when the graph is created; if two destinations share a route, associateBy keeps
     * the last one in the list.
     */
    override val destinationsByRoute: Map<String, TypedDestination<*>> =
        destinations.associateBy { it.route }
}
