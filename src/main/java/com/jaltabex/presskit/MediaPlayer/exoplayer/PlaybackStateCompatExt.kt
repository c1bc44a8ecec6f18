/*
 * Extension properties over a media session's PlaybackStateCompat: whether the player is prepared
 * or playing, whether a play command may be sent, and the current position worked out from the
 * last one reported.
 */
package com.jaltabex.presskit.MediaPlayer.exoplayer

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

inline val PlaybackStateCompat.isPrepared
    get() = state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING ||
            state == PlaybackStateCompat.STATE_PAUSED

inline val PlaybackStateCompat.isPlaying
    get() = state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING

/**
 * Play is allowed when ACTION_PLAY is offered, or when ACTION_PLAY_PAUSE is offered and the state
 * is paused.
 */
inline val PlaybackStateCompat.isPlayEnabled
    get() = actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                    state == PlaybackStateCompat.STATE_PAUSED)

/**
 * While playing, the position the session last reported moves on with the time elapsed since.
 */
inline val PlaybackStateCompat.currentPlaybackPosition: Long
    get() = if (state == PlaybackStateCompat.STATE_PLAYING) {
        // Example: position 10000 reported 2000 ms ago at speed 1.0 gives 12000.
        val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        (position + (timeDelta * playbackSpeed)).toLong()
    } else position
