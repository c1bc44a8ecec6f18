/*
 * Sealed interface that restricts DestinationSpec to destinations whose arguments have type T.
 */
package digital.vialife.myviapresse.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

public sealed interface TypedDestination<T> : DestinationSpec<T>
