// Stand-in for Groupie's kotlin-android-extensions module (not served by Maven Central): only the members the
// project calls.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

/**
 * An item bound through this module's view holder.
 */
abstract class Item : com.xwray.groupie.Item<GroupieViewHolder>() {

    override fun createViewHolder(itemView: View): GroupieViewHolder = GroupieViewHolder(itemView)
}
