/*
 * Holds a user's name, id and creation timestamp as an immutable value.
 */
package digital.vialife.myviapresse

import java.time.LocalDateTime

data class User(val name: String, val id: String, val created: LocalDateTime)
