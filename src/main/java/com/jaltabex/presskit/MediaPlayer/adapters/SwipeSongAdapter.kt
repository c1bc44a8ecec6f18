/*
 * Shows each song from the base adapter's list as a swipe_item row that displays only its title. A
 * tap on the row passes that song to the click listener, if one is set. The differ below is built
 * from diffCallback and this adapter.
 */
package com.jaltabex.presskit.MediaPlayer.adapters

import androidx.recyclerview.widget.AsyncListDiffer
import com.google.android.material.textview.MaterialTextView
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.R

class SwipeSongAdapter : BaseSongAdapter(R.layout.swipe_item) {

    /**
     * Built with this adapter as its target, so list updates compared through diffCallback are
     * applied to these rows.
     */
    override val differ = AsyncListDiffer(this, diffCallback)

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = songs[position]
       println("swipadap")
        println(songs.size)
        println(song.imageUrl)
        println(song.songUrl)
        holder.itemView.apply {
            findViewById<MaterialTextView>(R.id.tvPrimary).text = song.title


            setOnClickListener {
                // The listener is read when the tap happens, not when the row is bound, so a
                // listener set later still gets taps; with none set, taps do nothing.
                onItemClickListener?.let { click ->
                    click(song)
                }
            }
        }
    }

}
