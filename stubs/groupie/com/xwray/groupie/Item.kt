// Stand-in for Groupie (com.xwray.groupie, not served by Maven Central): only the members the project calls.
package com.xwray.groupie

import android.view.View

import java.util.concurrent.atomic.AtomicLong

/**
 * One row of a GroupAdapter, drawn from the layout getLayout() names. Without an id of its own, an item gets the
 * next automatic one: -1, -2, -3... counted over the whole process, as Groupie does.
 */
abstract class Item<VH : GroupieViewHolder> @JvmOverloads constructor(
    private val itemId: Long = ID_COUNTER.decrementAndGet()
) : Group {

    override val itemCount: Int
        get() = 1

    override fun getItem(position: Int): Item<*> = this

    fun getId(): Long = itemId

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    companion object {
        private val ID_COUNTER = AtomicLong(0)
    }
}
