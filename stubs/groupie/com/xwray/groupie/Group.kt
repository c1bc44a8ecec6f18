// Stand-in for Groupie (com.xwray.groupie, not served by Maven Central): only the members the project calls.
package com.xwray.groupie

/**
 * A run of items in a GroupAdapter.
 */
interface Group {
    val itemCount: Int

    fun getItem(position: Int): Item<*>
}
