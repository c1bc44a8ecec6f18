/*
 * Exposes the playing song's position and duration as LiveData for the player screen. From
 * construction, a loop in viewModelScope polls the service connection's playback state, and it
 * ends only when the view model is cleared and that scope is cancelled. The duration is read from
 * MusicService's companion value rather than from the session.
 */
package com.jaltabex.presskit.MediaPlayer.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.presskit.MediaPlayer.exoplayer.currentPlaybackPosition
import com.jaltabex.presskit.exoplayer.MusicService
import com.jaltabex.presskit.exoplayer.MusicServiceConnection
import com.jaltabex.presskit.other.Constants.UPDATE_PLAYER_POSITION_INTERVAL
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The position and duration (ms) of the song being played, for the player screen.
 */
@HiltViewModel
class SongViewModel @Inject constructor(
    musicServiceConnection: MusicServiceConnection
) : ViewModel() {

    private val playbackState = musicServiceConnection.playbackState

    private val _curSongDuration = MutableLiveData<Long>()
    val curSongDuration: LiveData<Long> = _curSongDuration

    private val _curPlayerPosition = MutableLiveData<Long>()
    val curPlayerPosition: LiveData<Long> = _curPlayerPosition

    init {
        updateCurrentPlayerPosition()
    }

    /**
     * Every UPDATE_PLAYER_POSITION_INTERVAL ms, publishes the position when it has moved.
     */
    private fun updateCurrentPlayerPosition() {
        viewModelScope.launch {
            while (true) {
                val pos = playbackState.value?.currentPlaybackPosition
                // A null state publishes nothing. A position equal to the last published value is
                // skipped, and the duration is refreshed only together with a new position.
                if (pos != null && curPlayerPosition.value != pos) {
                    _curPlayerPosition.postValue(pos)
                    _curSongDuration.postValue(MusicService.curSongDuration)
                }
                // Each wait suspends without blocking the main thread, so the poll costs one check
                // per interval.
                delay(UPDATE_PLAYER_POSITION_INTERVAL)
            }
        }
    }
}
