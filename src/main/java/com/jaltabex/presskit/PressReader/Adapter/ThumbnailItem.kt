/*
 * A Groupie row that shows a page bitmap in a rounded white frame. It also keeps selection state
 * and an index for callers.
 */
package com.jaltabex.presskit.PressReader.Adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.jaltabex.presskit.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class ThumbnailItem(var bitmap: Bitmap, var isSelected: Boolean, var index: Int,var isTablet:Boolean) : Item() {
    /**
     * Starts at 25 and is raised to 50 in bind for tablets. Once raised, it stays 50 for this
     * item.
     */
    var crop = 25
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val orange = Color.rgb(255, 165, 0)

        if (isTablet)
        crop = 50

        viewHolder.itemView.findViewById<ImageView>(R.id.thumbnail).run {
            // The rounded background is set first, so it shows around the bitmap that Glide loads
            // into the same view.
            setBackgroundResource(R.drawable.rounded_white_small)
        }
        Glide.with(viewHolder.itemView.findViewById<ImageView>(R.id.thumbnail))
            .load(bitmap)
            .into(viewHolder.itemView.findViewById<ImageView>(R.id.thumbnail))
    }

    /**
     * The selection methods only change the flag. Callers read it back through isItemSelected.
     */
    fun selectItem() {
            isSelected = true
    }

    fun unselectItem()
    {
        isSelected = false
    }
    fun isItemSelected():Boolean{
        return isSelected
    }
    override fun getLayout(): Int {
        return R.layout.thumbnail_item
    }
}
