/*
 * Provides a base for destinations that take no arguments: both argsFrom overloads read nothing
 * and return Unit, whether given a back stack entry or saved state.
 */
package digital.vialife.myviapresse.destinations

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

import kotlin.Unit

interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec {
    override fun argsFrom(navBackStackEntry: NavBackStackEntry) {}
    override fun argsFrom(savedStateHandle: SavedStateHandle) {}
}
