/*
 * Subscribes to the media root when created and turns the children it receives into Song objects
 * in mediaItems, starting from a loading state. The connection, network-error, playback-state and
 * current-song LiveData are passed through from MusicServiceConnection unchanged. The playback
 * methods go through the connection's transport controls, so they need the browser to be
 * connected. onCleared removes the subscription made in init.
 */
package com.jaltabex.presskit.ui.viewmodels

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.MediaPlayer.exoplayer.isPlayEnabled
import com.jaltabex.presskit.MediaPlayer.exoplayer.isPlaying
import com.jaltabex.presskit.MediaPlayer.exoplayer.isPrepared
import com.jaltabex.presskit.exoplayer.MusicServiceConnection
import com.jaltabex.presskit.other.Constants.MEDIA_ROOT_ID
import com.jaltabex.presskit.other.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The song list and the player's state, shared by the audio activity and its fragments.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val musicServiceConnection: MusicServiceConnection
) : ViewModel() {
    private val _mediaItems = MutableLiveData<Resource<List<Song>>>()
    val mediaItems: LiveData<Resource<List<Song>>> = _mediaItems

    val isConnected = musicServiceConnection.isConnected
    val networkError = musicServiceConnection.networkError
    val curPlayingSong = musicServiceConnection.curPlayingSong
    val playbackState = musicServiceConnection.playbackState

    /**
     * Kept in a field so that onCleared can unsubscribe the very instance that init subscribed.
     */
    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            children: MutableList<MediaBrowserCompat.MediaItem>
        ) {
            super.onChildrenLoaded(parentId, children)
            // the same fields as toSong(): imageUrl = media URI, songUrl = icon URI
            val items = children.map {
                // A null media ID becomes an empty string, while a null title or other field
                // becomes the text "null" through Kotlin's toString on a nullable value.
                Song(
                    it.mediaId ?: "",
                    it.description.title.toString(),
                    it.description.subtitle.toString(),
                    it.description.mediaUri.toString(),
                    it.description.iconUri.toString()
                )
            }
            _mediaItems.postValue(Resource.success(items))
        }
    }

    init {
        // Observers see loading until the first children arrive.
        _mediaItems.postValue(Resource.loading(null))
        musicServiceConnection.subscribe(MEDIA_ROOT_ID, subscriptionCallback)
    }

    fun skipToNextSong() {
        musicServiceConnection.transportControls.skipToNext()
    }

    fun skipToPreviousSong() {
        musicServiceConnection.transportControls.skipToPrevious()
    }

    /**
     * The position is in milliseconds, as TransportControls expects.
     */
    fun seekTo(pos: Long) {
        musicServiceConnection.transportControls.seekTo(pos)
    }

    /**
     * Plays the song; if it is already the player's song, toggle pauses it while playing, and a
     * paused song resumes.
     */
    fun playOrToggleSong(mediaItem: Song, toggle: Boolean = false) {
        val isPrepared = playbackState.value?.isPrepared ?: false
        // Example: with song "a" prepared and current, tapping "a" while it plays pauses it only
        // if toggle is true, and a paused "a" resumes. Tapping "b", or any song before the player
        // is prepared, starts that song by media ID.
        if (isPrepared && mediaItem.mediaId ==
            curPlayingSong.value?.getString(METADATA_KEY_MEDIA_ID)) {
            playbackState.value?.let { playbackState ->
                when {
                    // Without toggle, a playing song is left untouched.
                    playbackState.isPlaying -> if (toggle) musicServiceConnection.transportControls.pause()
                    playbackState.isPlayEnabled -> musicServiceConnection.transportControls.play()
                    else -> Unit
                }
            }
        } else {
            musicServiceConnection.transportControls.playFromMediaId(mediaItem.mediaId, null)
        }
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(MEDIA_ROOT_ID, subscriptionCallback)
    }
}
