package com.jaltabex.presskit.di

import android.content.Context
import com.bumptech.glide.Glide
import com.jaltabex.presskit.MediaPlayer.adapters.SwipeSongAdapter
import com.jaltabex.presskit.exoplayer.MusicServiceConnection
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One connection to MusicService for the whole app, shared by the view models.
     */
    @Singleton
    @Provides
    fun provideMusicServiceConnection(
        @ApplicationContext context: Context
    ) = MusicServiceConnection(context)

    /**
     * Unscoped: each activity gets its own pager adapter.
     */
    @Provides
    fun provideSwipeSongAdapter() = SwipeSongAdapter()

    @Singleton
    @Provides
    fun provideGlideInstance(
        @ApplicationContext context: Context
    ) = Glide.with(context)
}
