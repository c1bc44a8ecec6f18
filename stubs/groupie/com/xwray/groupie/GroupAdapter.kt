// Stand-in for Groupie (com.xwray.groupie, not served by Maven Central): only the members the project calls.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over groups of items. Each item's layout is its view type; a click on a row is handed
 * to the item click listener with that row's item.
 */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private val groups = ArrayList<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    val groupCount: Int
        get() = groups.size

    fun add(group: Group) {
        val start = itemCount
        groups.add(group)
        notifyItemRangeInserted(start, group.itemCount)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** The item at an adapter position, counted over all groups. */
    fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups) {
            if (rest < group.itemCount) return group.getItem(rest)
            rest -= group.itemCount
        }
        throw IndexOutOfBoundsException("no item at $position, $itemCount items")
    }

    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).asSequence().map { getItem(it) }.first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position) as Item<VH>
        item.bind(holder, position)
        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(item, view)
        }
    }
}
