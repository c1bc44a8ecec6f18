/*
 * Media browser service that plays the songs of the issue opened last. When a browser asks for the
 * root's children, it refetches the MusicSource if ServiceModule.key has changed, answers once the
 * source is ready, and the first time prepares the ExoPlayer, paused, on the first song.
 * MediaSessionConnector turns session commands into player calls through playbackPreparer and
 * MusicQueueNavigator, while PlayerNotificationManager's callbacks move the service into and out
 * of the foreground. Listeners record the song duration for SongViewModel and report network
 * errors as a session event.
 */
package com.jaltabex.presskit.exoplayer

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.jaltabex.presskit.R
import com.jaltabex.presskit.di.ServiceModule
import com.jaltabex.presskit.other.Constants.MEDIA_ROOT_ID
import com.jaltabex.presskit.other.Constants.NETWORK_ERROR
import com.jaltabex.presskit.other.Constants.NOTIFICATION_CHANNEL_ID
import com.jaltabex.presskit.other.Constants.NOTIFICATION_ID
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

private const val SERVICE_TAG = "MusicService"

/**
 * Plays the songs of the open issue in the background: a media browser service whose session
 * drives the ExoPlayer, with a media notification while it plays.
 */
@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class MusicService : Hilt_MusicService() {

    @Inject
    lateinit var exoPlayer: SimpleExoPlayer

    @Inject
    lateinit var musicSource: MusicSource

    /**
     * Parent job of serviceScope; cancelling the scope in onDestroy stops a fetch that is still
     * running.
     */
    private val serviceJob = Job()
    // immediate: a fetch started from onLoadChildren marks the source as loading before it returns
    private val serviceScope = CoroutineScope(Dispatchers.Main.immediate + serviceJob)

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var notificationManager: PlayerNotificationManager

    /**
     * True from startForeground on an ongoing notification until a pause or a cancelled
     * notification stops the foreground; it keeps the foreground from being started twice.
     */
    var isForegroundService = false

    /**
     * Set once the player holds the current source's songs, and cleared when another issue's songs
     * are fetched, so onLoadChildren prepares the player once per issue.
     */
    private var isPlayerInitialized = false

    companion object {
        /**
         * Duration in ms of the song the player holds, read by SongViewModel.
         */
        var curSongDuration = 0L
            /**
             * Written only by playerListener, so it keeps the last known value while the player
             * reports TIME_UNSET.
             */
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // The app's launch intent, set as the session activity so that tapping the notification
        // opens the app; when it is null, none is set.
        val activityIntent = packageManager?.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }

        mediaSession = MediaSessionCompat(this, SERVICE_TAG).apply {
            activityIntent?.let { setSessionActivity(it) }
            isActive = true
        }
        // Browsers that connect receive this token and build their media controllers from it.
        sessionToken = mediaSession.sessionToken

        // The notification's title, text, tap intent and large icon come from DescriptionAdapter,
        // which follows the session's metadata through its own controller.
        notificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, NOTIFICATION_CHANNEL_ID)
            .setChannelNameResourceId(R.string.notification_channel_name)
            .setChannelDescriptionResourceId(R.string.notification_channel_description)
            .setMediaDescriptionAdapter(DescriptionAdapter(MediaControllerCompat(this, mediaSession.sessionToken)))
            .setNotificationListener(notificationListener)
            .build().apply {
                setSmallIcon(R.drawable.ic_stat_bookcover)
                setMediaSessionToken(mediaSession.sessionToken)
            }

        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(playbackPreparer)
            setQueueNavigator(MusicQueueNavigator())
            setPlayer(exoPlayer)
        }

        exoPlayer.addListener(playerListener)
        notificationManager.setPlayer(exoPlayer)
    }

    private inner class MusicQueueNavigator : TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            // Queue entries follow musicSource.songs by index; a window with no song gets an empty
            // description instead of throwing.
            return musicSource.songs.getOrNull(windowIndex)?.description
                ?: MediaDescriptionCompat.Builder().build()
        }
    }

    private val playbackPreparer = object : MediaSessionConnector.PlaybackPreparer {

        override fun getSupportedPrepareActions(): Long {
            // Only prepare or play by media id is offered; search and URI requests are accepted
            // but do nothing.
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
        }

        override fun onPrepare(playWhenReady: Boolean) = Unit

        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            // Runs once the source has loaded, and always starts playing whatever playWhenReady
            // says; an unknown id gives null, which starts from the first song.
            musicSource.whenReady {
                val itemToPlay = musicSource.songs.find { mediaId == it.description.mediaId }
                preparePlayer(musicSource.songs, itemToPlay, true)
            }
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false
    }

    /**
     * The listen URLs are fetched with the headers of the open issue (ServiceModule.headers).
     */
    private fun preparePlayer(
        songs: List<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playNow: Boolean
    ) {
        // Example: with itemToPlay the third entry of songs, playback starts at index 2.
        val curSongIndex = if (itemToPlay == null) 0 else songs.indexOf(itemToPlay)
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(ServiceModule.headers)
        // The sources come from musicSource and not from the songs parameter, so the index is
        // valid only while both lists keep the same order.
        exoPlayer.setMediaSources(musicSource.asMediaSources(dataSourceFactory))
        exoPlayer.prepare()
        // The seek is to the start of that song; with playNow false the player ends up ready but
        // paused.
        exoPlayer.seekTo(curSongIndex, 0L)
        exoPlayer.playWhenReady = playNow
    }

    private val playerListener = object : Player.Listener {

        override fun onEvents(player: Player, events: Player.Events) {
            // The duration is unknown until the media is loaded, so the previous value stays until
            // then.
            if (player.duration != C.TIME_UNSET) {
                curSongDuration = player.duration
            }
            // Paused: the service leaves the foreground; the notification stays.
            if (player.playbackState == Player.STATE_READY && !player.playWhenReady && isForegroundService) {
                ServiceCompat.stopForeground(this@MusicService, ServiceCompat.STOP_FOREGROUND_DETACH)
                isForegroundService = false
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            println("music service: " + error.errorCodeName)
            // the ERROR_CODE_IO_* range: the listen URL could not be fetched
            if (error.errorCode in PlaybackException.ERROR_CODE_IO_UNSPECIFIED..PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
                // Errors outside this range are only printed; clients of the session receive
                // NETWORK_ERROR as a custom event.
                mediaSession.sendSessionEvent(NETWORK_ERROR, null)
            }
        }
    }

    private val notificationListener = object : PlayerNotificationManager.NotificationListener {

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            // Dismissing the notification ends the service: the notification is removed, then
            // stopSelf is called.
            ServiceCompat.stopForeground(this@MusicService, ServiceCompat.STOP_FOREGROUND_REMOVE)
            isForegroundService = false
            stopSelf()
        }

        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            // An ongoing notification means playback, so the service is also started, which keeps
            // it alive after browsers unbind, before it is made foreground.
            if (ongoing && !isForegroundService) {
                ContextCompat.startForegroundService(
                    this@MusicService,
                    Intent(applicationContext, this@MusicService::class.java)
                )
                startForeground(NOTIFICATION_ID, notification)
                isForegroundService = true
            }
        }
    }

    private inner class DescriptionAdapter(
        private val mediaController: MediaControllerCompat
    ) : PlayerNotificationManager.MediaDescriptionAdapter {

        override fun getCurrentContentTitle(player: Player): CharSequence {
            return mediaController.metadata?.description?.title ?: ""
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return mediaController.sessionActivity
        }

        override fun getCurrentContentText(player: Player): CharSequence {
            return ServiceModule.title
        }

        /**
         * The article's image from the downloaded issue, else its cover, delivered when loaded.
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // The icon URI's text is the image's base name under the issue's images folder; with
            // no metadata or no icon, no large icon is shown.
            val thumbnail = mediaController.metadata?.description?.iconUri ?: return null
            val folder = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + ServiceModule.key)
            val image = File(folder, "images" + File.separator + thumbnail + ".jpg")
            // Falls back to cover.jpg in the same issue folder when the article's image file does
            // not exist.
            Glide.with(this@MusicService).asBitmap()
                .load(if (image.exists()) image else File(folder, "cover.jpg"))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback.onBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })
            // No icon for now: the notification is updated once callback receives the loaded
            // bitmap.
            return null
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away from recents stops playback, but the service itself is not stopped
        // here.
        exoPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
        // Detached before the player is released, so the notification no longer reads from it.
        notificationManager.setPlayer(null)
        mediaSession.run {
            isActive = false
            release()
        }
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot(MEDIA_ROOT_ID, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Only the root has children; for any other parentId no result is sent.
        when (parentId) {
            MEDIA_ROOT_ID -> {
                // The songs are read again when another issue has been opened since.
                if (musicSource.key != ServiceModule.key) {
                    // Cleared so that the newly fetched songs are loaded into the player once they
                    // are ready.
                    isPlayerInitialized = false
                    serviceScope.launch { musicSource.fetchMediaData(ServiceModule.key) }
                }
                val resultsSent = musicSource.whenReady { isInitialized ->
                    if (isInitialized) {
                        result.sendResult(musicSource.asMediaItems())
                        // The first ready load for this issue with at least one song prepares the
                        // player, paused, on the first song, so a later play command already has a
                        // queue.
                        if (!isPlayerInitialized && musicSource.songs.isNotEmpty()) {
                            preparePlayer(musicSource.songs, musicSource.songs[0], false)
                            isPlayerInitialized = true
                        }
                    } else {
                        // A failed load is reported both as the NETWORK_ERROR event and as a null
                        // result to the browser.
                        mediaSession.sendSessionEvent(NETWORK_ERROR, null)
                        result.sendResult(null)
                    }
                }
                // MediaBrowserServiceCompat throws unless the result is sent or detached before
                // onLoadChildren returns; a detached result is sent later from the whenReady
                // block.
                if (!resultsSent) {
                    result.detach()
                }
            }
        }
    }
}
