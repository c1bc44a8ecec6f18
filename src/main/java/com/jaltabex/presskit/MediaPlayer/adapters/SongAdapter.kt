/*
 * Binds each song row: the title and subtitle go into text views, an image file from the issue's
 * downloads folder is loaded when present, and a click hands the song to the listener kept by the
 * base adapter. The differ is built here from this adapter and the base diffCallback, which the
 * base class requires.
 */
package com.jaltabex.presskit.MediaPlayer.adapters

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import com.bumptech.glide.RequestManager
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.R
import com.jaltabex.presskit.di.ServiceModule
import java.io.File
import javax.inject.Inject

/**
 * The rows of the song list: title, description and the article's image.
 */
class SongAdapter @Inject constructor(
    private val glide: RequestManager
) : BaseSongAdapter(R.layout.list_item_song) {

    override val differ = AsyncListDiffer(this, diffCallback)

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = songs[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.title).text = song.title
            findViewById<TextView>(R.id.description).text = song.subtitle
            // songUrl holds the thumbnail here, as after toSong(): <filesDir>/downloads/<key>/images/<thumbnail>.jpg
            val image = File(
                context.filesDir.absolutePath + File.separator + "downloads" + File.separator + ServiceModule.key + File.separator + "images",
                song.songUrl + ".jpg"
            )
            // When the file is absent no load is made, and the ImageView keeps whatever drawable
            // it already holds from an earlier bind.
            if (image.exists()) {
                glide.load(image).into(findViewById<ImageView>(R.id.icon))
            }

            setOnClickListener {
                // The listener is read at click time, so one set after the row was bound still
                // receives the click.
                onItemClickListener?.let { click ->
                    click(song)
                }
            }
        }
    }
}
