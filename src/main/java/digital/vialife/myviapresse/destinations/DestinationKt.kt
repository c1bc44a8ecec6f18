/*
 * Shorthand for a typed destination of any argument type.
 */
package digital.vialife.myviapresse.destinations

typealias Destination = TypedDestination<*>
