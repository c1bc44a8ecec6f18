/*
 * Base RecyclerView adapter for song rows: a subclass supplies the AsyncListDiffer and binds each
 * row, while this class inflates layoutId for every row, counts rows from the differ's current
 * list and keeps one optional click callback. Assigning songs submits a new list that the differ
 * compares in the background using diffCallback, so songs keeps returning the old list until that
 * comparison is applied.
 */
package com.jaltabex.presskit.MediaPlayer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.presskit.MediaPlayer.data.entities.Song

/**
 * A list of songs shown with the row layout given; subclasses bind the rows.
 */
abstract class BaseSongAdapter(
    private val layoutId: Int
) : RecyclerView.Adapter<BaseSongAdapter.SongViewHolder>() {

    class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Rows are matched by mediaId, and a matched row is rebound only when the two Song objects are
     * not equal as Song defines equality.
     */
    protected val diffCallback = object : DiffUtil.ItemCallback<Song>() {
        override fun areItemsTheSame(oldItem: Song, newItem: Song): Boolean {
            return oldItem.mediaId == newItem.mediaId
        }

        override fun areContentsTheSame(oldItem: Song, newItem: Song): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Subclasses must build it with this adapter and diffCallback, so that its updates reach this
     * adapter's rows.
     */
    protected abstract val differ: AsyncListDiffer<Song>

    /**
     * Setting the list hands it to the differ, which updates the rows asynchronously.
     */
    var songs: List<Song>
        get() = differ.currentList
        set(value) = differ.submitList(value)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        return SongViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        )
    }

    protected var onItemClickListener: ((Song) -> Unit)? = null

    fun setItemClickListener(listener: (Song) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return songs.size
    }
}
