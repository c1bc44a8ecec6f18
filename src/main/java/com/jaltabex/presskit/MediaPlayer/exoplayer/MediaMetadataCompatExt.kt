/*
 * Converts media-session metadata into a Song, returning null when there is no description and
 * using an empty id when none is set.
 */
package com.jaltabex.presskit.MediaPlayer.exoplayer

import android.support.v4.media.MediaMetadataCompat
import com.jaltabex.presskit.MediaPlayer.data.entities.Song

fun MediaMetadataCompat.toSong(): Song? {
    return description?.let {
        Song(
            it.mediaId ?: "",
            it.title.toString(),
            it.subtitle.toString(),
            it.mediaUri.toString(),
            it.iconUri.toString()
        )
    }
}
