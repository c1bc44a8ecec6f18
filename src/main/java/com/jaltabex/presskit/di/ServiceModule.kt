/*
 * Hilt module for the service component that supplies the music database, audio attributes and an
 * ExoPlayer, and also keeps issue state in mutable globals.
 */
package com.jaltabex.presskit.di

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.data.remote.MusicDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ServiceComponent::class)
object ServiceModule {
    /**
     * These fields are process-wide state on a singleton object, not injected values; key must be
     * assigned before MusicDatabase.getAllSongs builds paths and URLs from it.
     */
    internal var token = ""
    internal var number = ""
    internal var desc = ""
    internal var key = ""
    internal var title = ""
    internal var date = ""
    internal var name = ""
    internal var color = "1F1F1D"
    var headers = emptyMap<String, String>()
    internal var listOfSong = ArrayList<Song>()

    @Provides
    fun provideMusicDatabase(@ApplicationContext context: Context) = MusicDatabase(context)

    @Provides
    fun provideAudioAttributes() = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    @Provides
    fun provideExoPlayer(
        @ApplicationContext context: Context,
        audioAttributes:AudioAttributes
    )= SimpleExoPlayer.Builder(context).build().apply {
        // Passing true lets the player handle audio focus itself; the next call pauses playback
        // when output becomes noisy, such as on headphone unplug.
        setAudioAttributes(audioAttributes, true)
        setHandleAudioBecomingNoisy(true)
    }

}
