/*
 * Holds the issue's songs as media metadata and converts them into ExoPlayer sources for playback
 * and into browser items for subscribers. fetchMediaData reads the songs on the IO dispatcher and
 * moves a private state from created through initializing to initialized or error. The state
 * setter is what releases the callbacks queued by whenReady. asMediaSources and asMediaItems both
 * map the current songs list in order, so they return nothing until a first fetch succeeds.
 */
package com.jaltabex.presskit.exoplayer

import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem as ExoMediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.jaltabex.presskit.data.remote.MusicDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The songs of the issue that MusicDatabase reads from the downloaded table of contents, as media
 * metadata: MEDIA_URI is the listen URL and DISPLAY_ICON_URI the article's thumbnail.
 */
class MusicSource @Inject constructor(
    private val musicDatabase: MusicDatabase
) {

    /**
     * Replaced as a whole by each fetch, and emptied when a read fails.
     */
    var songs = emptyList<MediaMetadataCompat>()

    /**
     * The issue key the songs were read for.
     */
    var key: String? = null
        private set

    suspend fun fetchMediaData(issueKey: String) {
        state = State.STATE_INITIALIZING
        // Recorded before the read, so it names the requested issue even while loading or after an
        // error.
        key = issueKey
        val allSongs = try {
            // Any exception from the read is caught, and the queued listeners then receive false.
            withContext(Dispatchers.IO) { musicDatabase.getAllSongs() }
        } catch (e: Exception) {
            println("music source: " + e)
            songs = emptyList()
            state = State.STATE_ERROR
            return
        }
        // The subtitle fills artist, display subtitle and description; the title fills both title
        // and display title.
        songs = allSongs.map { song ->
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, song.imageUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, song.songUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, song.subtitle)
                .build()
        }
        // Set only after songs is assigned, so listeners released here see the new list.
        state = State.STATE_INITIALIZED
    }

    fun asMediaSources(dataSourceFactory: DataSource.Factory): List<MediaSource> {
        // Builds one progressive source per song, in the same order as songs; a missing media ID
        // becomes an empty string.
        return songs.map { song ->
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                ExoMediaItem.Builder()
                    .setMediaId(song.description.mediaId ?: "")
                    .setUri(song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                    .build()
            )
        }
    }

    fun asMediaItems() = songs.map { song ->
        val desc = MediaDescriptionCompat.Builder()
            .setMediaUri(song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri())
            .setTitle(song.description.title)
            .setSubtitle(song.description.subtitle)
            .setMediaId(song.description.mediaId)
            .setIconUri(song.description.iconUri)
            .build()
        // FLAG_PLAYABLE marks each item as playable rather than browsable.
        MediaItem(desc, FLAG_PLAYABLE)
    }.toMutableList()

    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    private var state: State = State.STATE_CREATED
        set(value) {
            // Reaching INITIALIZED or ERROR calls every queued listener once under the list's
            // lock, passing true only for INITIALIZED, then clears the queue. For example, two
            // whenReady calls made during loading are both queued, and a successful fetch runs
            // both with true and empties the list.
            if (value == State.STATE_INITIALIZED || value == State.STATE_ERROR) {
                synchronized(onReadyListeners) {
                    field = value
                    onReadyListeners.forEach { listener ->
                        listener(state == State.STATE_INITIALIZED)
                    }
                    onReadyListeners.clear()
                }
            } else {
                // CREATED and INITIALIZING only record the state; queued listeners keep waiting.
                field = value
            }
        }

    /**
     * Runs the action now if the songs are read (true) or failed (false), else once they are;
     * answers whether it ran now.
     */
    fun whenReady(action: (Boolean) -> Unit): Boolean {
        // A repeated fetch returns the state to INITIALIZING, so calls made during it queue again
        // instead of seeing the old result.
        if (state == State.STATE_CREATED || state == State.STATE_INITIALIZING) {
            onReadyListeners += action
            return false
        } else {
            action(state == State.STATE_INITIALIZED)
            return true
        }
    }

    private enum class State {
        STATE_CREATED,
        STATE_INITIALIZING,
        STATE_INITIALIZED,
        STATE_ERROR
    }
}
