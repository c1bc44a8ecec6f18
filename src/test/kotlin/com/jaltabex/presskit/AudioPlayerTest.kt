/*
 * Robolectric tests for the audio player. openAudio signs in, lets DownloadActivity in audio mode
 * start AudioActivity, and builds and binds MusicService by hand. It then waits until the playlist
 * shows both of the issue's articles. Robolectric has no system media session service, so
 * relayMediaSession replaces the platform session's binders with proxies. Through them, controller
 * commands reach the session callback, and the metadata, queue and events the session publishes
 * reach the controller side. The player's threads wait on real time, so this class's idleMainUntil
 * advances the looper 1 ms at a time with short sleeps. Both proxies read the service, audio and
 * metadata fields.
 */
package com.jaltabex.presskit

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.media.session.MediaController
import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.exoplayer.MusicService
import com.jaltabex.presskit.exoplayer.MusicServiceConnection
import com.jaltabex.presskit.ui.AudioActivity
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** The audio player: an issue's articles as a playlist in AudioActivity, played by MusicService from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {

    /**
     * Set by openAudio. The isInitialized check in idleMainUntil covers waits that happen before
     * the service is built.
     */
    private lateinit var service: MusicService

    /** The device's raw-PCM audio decoder, as MediaCodecList lists it on a phone, at the pace of the stand-in's 8 kHz 8-bit audio. */
    private fun deviceDecoders() {
        // Registers a raw-audio decoder under one name in both the codec list and
        // ShadowMediaCodec, so the player can find and create it.
        val name = "c2.android.raw.decoder"
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW) }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
        // Each buffer is copied through after a sleep of one ms per 8 bytes. For example, an
        // 8000-byte input takes 1 s, and a full 16384-byte buffer takes about 2 s.
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(16384, 16384) { input, output -> Thread.sleep(input.remaining() / 8L); output.put(input) })
    }

    /** Runs the main looper, its clock moving as a device's does (the player's thread waits on it), until done() holds. */
    private fun idleMainUntil(done: () -> Boolean) {
        // On timeout the failure message dumps the player's state, position, buffering, item and
        // format. For an HTTP response error it also adds the status code and body.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("not done within 10 s " + (if (::service.isInitialized) service.exoPlayer.run { "$playbackState/$playWhenReady err=$playerError pos=$currentPosition buf=$bufferedPosition loading=$isLoading item=$currentMediaItemIndex fmt=$audioFormat http=" + (playerError?.cause as? com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException)?.let { it.responseCode.toString() + String(it.responseBody) } } else ""), System.currentTimeMillis() < deadline)
            // Each pass advances 1 ms of looper time and sleeps 2 ms of real time, so the player's
            // background threads move along with the main looper.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1))
            Thread.sleep(2)
        }
    }

    /**
     * Opens a private field by reflection. cls defaults to the owner's own class, so a field
     * declared elsewhere needs its class passed in.
     */
    private fun field(owner: Any, name: String, cls: Class<*> = owner.javaClass) = cls.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Zero values for boolean, long and int return types, because a proxy that returns null for a
     * primitive fails on unboxing. Any other type gets null.
     */
    private fun default(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false; java.lang.Long.TYPE -> 0L; java.lang.Integer.TYPE -> 0; else -> null
    }

    /**
     * The system's media session service, which Robolectric leaves out: a controller's transport commands reach the
     * session's callback, and the metadata the session publishes reaches the controllers' callbacks.
     */
    private fun relayMediaSession() {
        // Reaches the framework MediaSession inside the compat session, and its callback stub,
        // which receives transport calls as onX methods.
        val compat = field(service, "mediaSession").get(service) as MediaSessionCompat
        val session = compat.mediaSession as MediaSession
        val callback = field(session, "mCbStub").get(session)!!
        val published = HashMap<String, Any?>()
        val iController = Class.forName("android.media.session.ISessionController")
        // A controller call is matched by name to the stub method "on" plus its name without
        // "send", with two more parameters than the call. A call with arguments (a, b) invokes
        // onX(a, 0, 0, b).
        val toSession = Proxy.newProxyInstance(iController.classLoader, arrayOf(iController)) { _, method, args ->
            val on = "on" + method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            callback.javaClass.methods.firstOrNull { it.name == on && it.parameterCount == (args?.size ?: 0) + 2 }
                ?.apply { isAccessible = true }?.invoke(callback, args!![0], 0, 0, *args.drop(1).toTypedArray())
            // getQueue is answered from the compat session's queue. Any other getter returns the
            // value last set under the same name when its type fits, or else a zero default; for
            // example, getMetadata returns what setMetadata stored.
            if (method.name == "getQueue") return@newProxyInstance queue(compat)
            published[method.name.removePrefix("get")]?.takeIf { method.returnType.isInstance(it) } ?: default(method.returnType)
        }
        // Points the session token's binder and the compat controller's own MediaController at the
        // proxy, so controllers created from that token send their commands through it.
        field(session.sessionToken, "mBinder").set(session.sessionToken, toSession)
        val own = compat.controller.mediaController as MediaController
        field(own, "mSessionBinder", MediaController::class.java).set(own, toSession)
        val iSession = Class.forName("android.media.session.ISession")
        // Wraps the session-side binder. Each setX call is recorded for the getters above,
        // setMetadata also stores and pushes the metadata, and sendEvent goes to the activity
        // controller's callbacks. The call still reaches the original binder when there is one.
        val original = field(session, "mBinder").get(session)
        field(session, "mBinder").set(session, Proxy.newProxyInstance(iSession.classLoader, arrayOf(iSession)) { _, method, args ->
            if (method.name.startsWith("set") && args != null) published[method.name.removePrefix("set")] = args[0]
            if (method.name == "setMetadata") { metadata = args[0] as android.media.MediaMetadata?; deliverMetadata() }
            if (method.name == "sendEvent") controller()?.let { c -> shadowOf(c).callbacks.forEach { it.onSessionEvent(args[0] as String, args[1] as android.os.Bundle?) } }
            if (original != null) method.invoke(original, *(args ?: arrayOf())) else default(method.returnType)
        })
    }

    /**
     * The last metadata the session set. It is kept so it can be replayed once the activity's
     * controller exists.
     */
    private var metadata: android.media.MediaMetadata? = null
    /**
     * The opened activity, which controller() needs in order to reach its MusicServiceConnection.
     */
    private var audio: AudioActivity? = null

    /** The queue the session last published (it travels to the system by a binder transaction). */
    private fun queue(compat: MediaSessionCompat): Any? {
        // mQueue is read from the first class in mImpl's hierarchy that declares it, and a null
        // queue answers null.
        val impl = field(compat, "mImpl").get(compat)
        val items = (field(impl, "mQueue", generateSequence<Class<*>>(impl.javaClass) { it.superclass }.first { c -> c.declaredFields.any { it.name == "mQueue" } }).get(impl) as List<*>?) ?: return null
        // The compat items are turned into framework QueueItems and wrapped in a ParceledListSlice
        // built by reflection.
        return Class.forName("android.content.pm.ParceledListSlice").getConstructor(List::class.java)
            .newInstance(items.map { (it as MediaSessionCompat.QueueItem).queueItem })
    }

    /**
     * Returns null while audio is unset or the connection has no controller yet, because
     * runCatching turns either failure into null.
     */
    private fun controller() = runCatching { connection(audio!!).mediaController.mediaController as MediaController }.getOrNull()

    private fun deliverMetadata() {
        // With no controller yet, the metadata stays in the field until openAudio calls this
        // again.
        shadowOf(controller() ?: return).executeOnMetadataChanged(metadata)
    }

    /** Details → Écouter: DownloadActivity in audio mode fetches the articles and starts AudioActivity with the MusicService bound. */
    private fun openAudio(): AudioActivity {
        // The title details are fetched so DownloadActivity gets both the issue and its title as
        // extras.
        val app = SdkTestSupport.activated()
        SdkTestSupport.signIn()
        deviceDecoders()
        val issue = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.first { it.key == "gaz-2023-18" }
        val title = await<PKTitle, PKError> { Press.titleDetails(issue, it) }.result
        // The downloaded and gotArticle extras are set to true with audio mode. The test waits for
        // the activity DownloadActivity starts and reuses that intent for AudioActivity.
        val download = Robolectric.buildActivity(DownloadActivity::class.java, Intent(app, DownloadActivity::class.java)
            .putExtra("downloaded", true).putExtra("key", issue.key).putExtra("gotArticle", true)
            .putExtra("PKIssue", issue).putExtra("PKTitle", title).putExtra("mode", Mode.audio)).setup().get()
        var started: Intent? = null
        idleMainUntil { shadowOf(download).nextStartedActivity?.also { started = it } != null }

        // The service is created outside any activity. bindService calls for MusicService's
        // component receive the binder from onBind of a MediaBrowserService intent.
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
        service = Robolectric.buildService(MusicService::class.java, bind).create().get()
        shadowOf(app as android.app.Application).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.onBind(bind))
        // The relay must be in place before AudioActivity opens, so its controller talks to the
        // proxies from the first command.
        relayMediaSession()
        val activity = Robolectric.buildActivity(AudioActivity::class.java, started).setup().get().also { audio = it }
        // Waits until the connection's mediaController can be read without throwing, then replays
        // metadata that arrived before that point.
        idleMainUntil { runCatching { connection(activity).mediaController }.isSuccess }
        deliverMetadata()
        // The song list must reach two items before any test taps a row.
        idleMainUntil { activity.findViewById<RecyclerView>(R.id.rvAllSongs)?.adapter?.itemCount == 2 }
        return activity
    }

    /**
     * musicServiceConnection is a private field of MainViewModel. Any() only fills the owner
     * argument, because cls names the class, and the value is read from the activity's own view
     * model.
     */
    private fun connection(activity: AudioActivity) =
        field(Any(), "musicServiceConnection", MainViewModel::class.java).get(ViewModelProvider(activity)[MainViewModel::class.java]) as MusicServiceConnection

    /**
     * The current PlaybackStateCompat state code, or null until the view model has received one.
     */
    private fun state(activity: AudioActivity) = ViewModelProvider(activity)[MainViewModel::class.java].playbackState.value?.state

    /**
     * Collects every TextView's text depth-first through view groups, in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theIssuesArticlesAreThePlaylistWithTheCurrentSongInTheBottomBar() {
        val activity = openAudio()
        val list = activity.findViewById<RecyclerView>(R.id.rvAllSongs)
        // The first text in each row is the article title, in playlist order.
        assertEquals(listOf("La criée passe aux enchères en ligne", "Régates de printemps : le club local en tête"),
            (0 until 2).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView).first() })
        // The bottom bar's image loads asynchronously, so the test waits for it.
        idleMainUntil { activity.findViewById<ImageView>(R.id.ivCurSongImage).drawable != null }
    }

    @Test
    fun theScreensDestinationsAndSongsCarryTheOpenedIssue() {
        val activity = openAudio()
        // The current back stack entry's arguments carry the issue key and the title of the
        // PKIssue extra.
        val args = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment).navController.currentBackStackEntry?.arguments
        assertEquals(listOf("gaz-2023-18", (activity.intent.getSerializableExtra("PKIssue") as PKIssue).title), listOf(args?.getString("key"), args?.getString("title")))
        // Each song from MusicDatabase has the issue key as its cta.
        assertEquals(listOf("gaz-2023-18", "gaz-2023-18"), com.jaltabex.presskit.data.remote.MusicDatabase(activity).getAllSongs().map { it.cta })
    }

    @Test
    fun aTapPlaysTheSongAndPlayPauseToggles() {
        val activity = openAudio()
        val list = activity.findViewById<RecyclerView>(R.id.rvAllSongs)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Playing shows ic_pause, and pausing brings back ic_play. The check uses the resource id
        // the drawable was created from.
        idleMainUntil { state(activity) == PlaybackStateCompat.STATE_PLAYING }
        val button = activity.findViewById<ImageView>(R.id.ivPlayPause)
        // The icon is compared by the resource id the drawable was created from.
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        idleMainUntil { state(activity) == PlaybackStateCompat.STATE_PAUSED }
        assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)
    }

    private fun playing(activity: AudioActivity, index: Int) {
        activity.findViewById<RecyclerView>(R.id.rvAllSongs).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idleMainUntil { state(activity) == PlaybackStateCompat.STATE_PLAYING }
    }

    private fun current(activity: AudioActivity) = ViewModelProvider(activity)[MainViewModel::class.java].curPlayingSong.value?.description?.mediaId

    @Test
    fun swipingTheBottomBarWhilePlayingPlaysTheOtherSong() {
        val activity = openAudio()
        // Records each transition's new item index together with its reason.
        val arrivals = mutableListOf<Pair<Int, Int>>()
        service.exoPlayer.addListener(object : com.google.android.exoplayer2.Player.Listener {
            override fun onMediaItemTransition(item: com.google.android.exoplayer2.MediaItem?, reason: Int) {
                arrivals += service.exoPlayer.currentMediaItemIndex to reason
            }
        })
        playing(activity, 0)
        // songs last moments here and song 0 may already have handed over to song 1: swipe to whichever is not playing
        val other = 1 - current(activity)!!.toInt()
        arrivals.clear()
        // Moves the bottom bar's pager to the other song, as a swipe would.
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpSong).currentItem = other
        // the player moves to it by the swipe's command, not by the end of the song before (AUTO)
        idleMainUntil { arrivals.any { it.first == other && it.second != com.google.android.exoplayer2.Player.MEDIA_ITEM_TRANSITION_REASON_AUTO } }
    }

    @Test
    fun thePlayerScreenShowsTheSongSeeksAndSkips() {
        val activity = songScreen()
        // The duration label reads 00:01 once the player knows the length. The song name must
        // match the view model's current song.
        idleMainUntil { activity.findViewById<TextView>(R.id.tvSongDuration).text.toString() == "00:01" }
        assertEquals(ViewModelProvider(activity)[MainViewModel::class.java].curPlayingSong.value?.description?.title.toString(), activity.findViewById<TextView>(R.id.tvSongName).text.toString())
        idleMainUntil { activity.findViewById<ImageView>(R.id.ivSongImage).drawable != null }

        val seekBar = activity.findViewById<android.widget.SeekBar>(R.id.seekBar)
        val listener = field(seekBar, "mOnSeekBarChangeListener", android.widget.SeekBar::class.java).get(seekBar) as android.widget.SeekBar.OnSeekBarChangeListener
        // The seek listener is driven directly. While tracking, progress 500 shows 00:00, and
        // releasing seeks the player to 500 ms.
        listener.onStartTrackingTouch(seekBar)
        seekBar.progress = 500
        listener.onProgressChanged(seekBar, 500, true)
        assertEquals("00:00", activity.findViewById<TextView>(R.id.tvCurTime).text.toString())
        listener.onStopTrackingTouch(seekBar)
        // The test waits until the playback state reports position 500.
        idleMainUntil { ViewModelProvider(activity)[MainViewModel::class.java].playbackState.value?.position == 500L }

        // Skip moves to mediaId "1", whose title starts with Régates, and previous moves back to
        // "0".
        activity.findViewById<View>(R.id.ivSkip).performClick()
        idleMainUntil { current(activity) == "1" && activity.findViewById<TextView>(R.id.tvSongName).text.startsWith("Régates") }
        activity.findViewById<View>(R.id.ivSkipPrevious).performClick()
        idleMainUntil { current(activity) == "0" }
    }

    @Test
    fun theServicePlaysInTheForegroundAndASongThatCannotLoadShowsTheNetworkError() {
        val activity = openAudio()
        playing(activity, 0)
        // Playing puts the service in the foreground with the NOTIFICATION_ID notification.
        idleMainUntil { shadowOf(service).lastForegroundNotification != null }
        assertEquals(com.jaltabex.presskit.other.Constants.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        // With an expired bearer header, song 1 cannot load, and the network error text must
        // appear somewhere in the window.
        com.jaltabex.presskit.di.ServiceModule.headers = mapOf("Authorization" to "Bearer expired")
        activity.findViewById<RecyclerView>(R.id.rvAllSongs).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleMainUntil { "Couldn't connect to the server. Please check your internet connection." in texts(activity.window.decorView) }
    }

    private fun songScreen(): AudioActivity {
        // Plays song 0 and then pauses it before tapping the first bottom bar page to open the
        // song screen. The helper returns once the text button exists.
        val activity = openAudio()
        playing(activity, 0)
        activity.findViewById<View>(R.id.ivPlayPause).performClick()
        idleMainUntil { state(activity) == PlaybackStateCompat.STATE_PAUSED }
        // The bottom bar pager's first child is its RecyclerView, whose item 0 is tapped.
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpSong)
        ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView).performClick()
        idleMainUntil { activity.findViewById<View>(R.id.iv_text) != null }
        return activity
    }

    @Test
    fun theTextButtonShowsTheArticleRewrittenWithItsFontSizeButtons() {
        val activity = songScreen()
        // The text button starts TextActivity, which is then opened with the recorded intent.
        activity.findViewById<View>(R.id.iv_text).performClick()
        // The WebView loads 1.xml rewritten with a date, a reading time and image paths. The menu
        // items move defaultFontSize up by one and back.
        val text = Robolectric.buildActivity(com.jaltabex.presskit.ui.TextActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val web = text.findViewById<android.webkit.WebView>(R.id.webView)
        val file = java.io.File(text.filesDir, "downloads/gaz-2023-18/articles/1.xml")
        assertEquals("file:///" + file.absolutePath, shadowOf(web).lastLoadedUrl)
        val xml = file.readText()
        assertEquals(true, "Publié le" in xml && "minute" in xml && "<img src=\"../images/" in xml)
        val size = web.settings.defaultFontSize
        shadowOf(text).clickMenuItem(R.id.font_increase)
        assertEquals(size + 1, web.settings.defaultFontSize)
        shadowOf(text).clickMenuItem(R.id.font_decrease)
        assertEquals(size, web.settings.defaultFontSize)
    }

    @Test
    fun theCtaButtonOpensThePublishersArticlePage() {
        val activity = songScreen()
        // The CTA opens an ACTION_VIEW URL whose ID_ARTICLE depends on the current song. Index 0
        // gives gaz418-criee and index 1 gives gaz418-regates.
        activity.findViewById<View>(R.id.button_cta).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to listOf("gaz418-criee", "gaz418-regates")[current(activity)!!.toInt()], intent.action to intent.data!!.getQueryParameter("ID_ARTICLE"))
    }

    @Test
    fun audio2ActivityReadsTheIssuesTableOfContents() {
        val activity = openAudio()
        // Audio2Activity fills ServiceModule's static key and song list from the issue's table of
        // contents.
        val intent = Intent(activity, com.jaltabex.presskit.ui.Audio2Activity::class.java).putExtra("key", "gaz-2023-18")
        Robolectric.buildActivity(com.jaltabex.presskit.ui.Audio2Activity::class.java, intent).setup()
        // There is one listen URL per article, each on the test server's base URL.
        assertEquals(listOf("gaz-2023-18/article/1/listen", "gaz-2023-18/article/2/listen"),
            com.jaltabex.presskit.di.ServiceModule.listOfSong.map { it.songUrl.substringAfter("title/issue/") })
        assertEquals(true, com.jaltabex.presskit.di.ServiceModule.listOfSong[0].songUrl.startsWith(SdkTestSupport.server.baseUrl()))
        assertEquals("gaz-2023-18", com.jaltabex.presskit.di.ServiceModule.key)
    }

    @Test
    fun theBottomSheetPlaysFatihaWithPlayPauseSkipsAndTheSeekBar() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // the device's player reads the length from the WAV header: data bytes over byte rate
        val wav = activity.resources.openRawResource(R.raw.fatiha).use { it.readBytes() }
        // The length in ms is (file size − 44) × 1000 divided by the little-endian int at byte 28.
        // For example, 64044 bytes at a rate of 8000 would give 8000 ms.
        val length = (wav.size - 44) * 1000 / java.nio.ByteBuffer.wrap(wav, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
        // ShadowMediaPlayer reports that length as the duration of any media it is given.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(length, 0) }
        val sheet = com.jaltabex.presskit.PressReader.fragment.BottomSheetFragment()
        sheet.show(activity.supportFragmentManager, null)
        val main = shadowOf(android.os.Looper.getMainLooper()).apply { idle() }
        val dialog = sheet.dialog!!
        fun tap(id: Int) { dialog.findViewById<View>(id).performClick(); main.idle() }
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        // Play shows the total time as 0 min, 8 sec. Forward jumps to 5000 ms, and after 1100 ms
        // of looper time both the label and the seek bar read 6100.
        tap(R.id.buttonPlay)
        assertEquals(true to "0 min, 8 sec", sheet.mPlayer!!.isPlaying to text(R.id.song_time))
        tap(R.id.buttonForward)
        assertEquals(5000, sheet.mPlayer!!.currentPosition)
        main.idleFor(java.time.Duration.ofMillis(1100))
        assertEquals("0 min, 6 sec" to 6100, text(R.id.start_time) to dialog.findViewById<android.widget.SeekBar>(R.id.seekbar).progress)
        // Back moves 5000 ms back, from 6100 to 1100.
        tap(R.id.backButton)
        assertEquals(1100, sheet.mPlayer!!.currentPosition)
        // Pause stops playback and enables the Play button again.
        tap(R.id.buttonPause)
        assertEquals(false to true, sheet.mPlayer!!.isPlaying to dialog.findViewById<View>(R.id.buttonPlay).isEnabled)
        // Calling the seek bar's listener as a user change of 3000 must move the player to 3000.
        val seekBar = dialog.findViewById<android.widget.SeekBar>(R.id.seekbar)
        (field(seekBar, "mOnSeekBarChangeListener", android.widget.SeekBar::class.java).get(seekBar) as android.widget.SeekBar.OnSeekBarChangeListener)
            .onProgressChanged(seekBar, 3000, true)
        main.idle()
        assertEquals(3000, sheet.mPlayer!!.currentPosition)
        val player = sheet.mPlayer!!
        // After dismissal and 2 s of looper time, the sheet's player must be in the END state.
        sheet.dismiss()
        main.idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(player).state)
    }
}
