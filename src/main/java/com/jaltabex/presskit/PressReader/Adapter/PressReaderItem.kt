/*
 * Holds a row layout resource, a factory from View to view holder, and a view type that defaults
 * to the layout id.
 */
package com.jaltabex.presskit.PressReader.Adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class PressReaderItem<Item, VH : RecyclerView.ViewHolder>(private val layoutRes: Int, private val viewHolder: (View) -> VH , private val type:Int = layoutRes) {

}
