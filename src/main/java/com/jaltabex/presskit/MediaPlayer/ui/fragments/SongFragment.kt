/*
 * Drives the now-playing screen: song title and image, play/pause icon, seek bar, elapsed and
 * total time, plus buttons that open the article text or an external article page. Data comes from
 * LiveData observers on two view models. The activity-scoped MainViewModel supplies the media
 * list, the current song and the playback state. The fragment-scoped SongViewModel supplies the
 * position and duration. Taps on the controls go back to MainViewModel. The shouldUpdateSeekbar
 * flag is shared by the seek bar listener and the observers, so a thumb the user is holding is not
 * moved by incoming updates.
 */
package com.jaltabex.presskit.MediaPlayer.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.RequestManager
import com.google.android.material.textview.MaterialTextView
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.MediaPlayer.exoplayer.toSong
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.R
import com.jaltabex.presskit.di.ServiceModule
import com.jaltabex.presskit.other.Status
import com.jaltabex.presskit.ui.TextActivity
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class SongFragment : Hilt_SongFragment(R.layout.fragment_song) {

    @Inject
    lateinit var glide: RequestManager

    /**
     * Scoped to this fragment, unlike mainViewModel, which is taken from the activity in
     * onViewCreated.
     */
    private val songViewModel: SongViewModel by viewModels()

    private lateinit var mainViewModel: MainViewModel

    /**
     * Stays null until the media list or the current-song stream emits; until then, play/pause
     * taps do nothing.
     */
    private var curPlayingSong: Song? = null

    /**
     * False only between touch start and release on the seek bar; both position observers check it
     * before moving the bar.
     */
    private var shouldUpdateSeekbar = true

    private var playbackState: PlaybackStateCompat? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before subscribeToObservers and the click listeners run, since they all
        // read it.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        subscribeToObservers()

        requireView().findViewById<ImageView>(R.id.ivPlayPauseDetail).setOnClickListener {
            curPlayingSong?.let {
                mainViewModel.playOrToggleSong(it, true)
            }
        }

        // Tints only when a color is configured; Color.parseColor throws on a string it cannot
        // read.
        if(!ServiceModule.color.isNullOrEmpty()) {

            requireView().findViewById<SeekBar>(R.id.seekBar).progressDrawable.setColorFilter(
                Color.parseColor(ServiceModule.color),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            requireView().findViewById<SeekBar>(R.id.seekBar).thumb.setColorFilter(
                Color.parseColor(ServiceModule.color),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }


        requireView().findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Only drags by the user refresh the time label here; position updates from the
                // view models set the label themselves.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        setCurPlayerTimeToTextView(progress.toLong())
                    }
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    shouldUpdateSeekbar = false
                }
                // The seek is sent once, on release, using the bar's progress in milliseconds,
                // because the bar's max is set to the duration in milliseconds.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        mainViewModel.seekTo(it.progress.toLong())
                        shouldUpdateSeekbar = true
                    }
                }
            }
        )

        requireView().findViewById<ImageView>(R.id.ivSkipPrevious).setOnClickListener {
            mainViewModel.skipToPreviousSong()
        }

        requireView().findViewById<ImageView>(R.id.ivSkip).setOnClickListener {
            mainViewModel.skipToNextSong()
        }
    }

    /**
     * Called on each song change, so both buttons below are re-bound to the latest song. The image
     * comes from downloads/<key>/images/<songUrl>.jpg under filesDir, or else
     * downloads/<key>/cover.jpg; for key "abc" and songUrl "12", the first path ends in
     * downloads/abc/images/12.jpg.
     */
    private fun updateTitleAndSongImage(song: Song) {
        requireView().findViewById<MaterialTextView>(R.id.tvSongName).text = song.title

        val realimageFile = File("${context?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${ServiceModule.key}${File.separator}"+"images", song.songUrl +".jpg")
        println("test ici + "+realimageFile.absolutePath)
        println("cta "+song.subtitle)
        if(realimageFile.exists()){
            glide.load(realimageFile).into(requireView().findViewById<ImageView>(R.id.ivSongImage))
        }else{
            val coverImageFile = File("${context?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${ServiceModule.key}${File.separator}", "cover.jpg")
            glide.load(coverImageFile).into(requireView().findViewById<ImageView>(R.id.ivSongImage))
        }

        println("songfrag")
        println(song.number)
        // The song's imageUrl is passed under "articlenumber" together with the key.
        requireView().findViewById<Button>(R.id.iv_text).setOnClickListener() {
                val intent = Intent(context, TextActivity::class.java)
                intent.putExtra("key", ServiceModule.key);
                intent.putExtra("articlenumber", song.imageUrl);
                startActivity(intent)
        }

        requireView().findViewById<Button>(R.id.button_cta).setOnClickListener() {
            println("cat url = "+song.imageUrl)
            // Strips the issue/article prefix and the "/listen" suffix to get the article name;
            // for example, baseUrl + "title/issue/K/article/42/listen" with key K gives "42".
            val article = song.imageUrl.replace(Endpoints.baseUrl + "title/issue/"+ServiceModule.key+"/article/","").replace("/listen","")
            println("song frag article = "+article)
            // Looks for the article's downloaded XML at downloads/<key>/articles/<article>.xml; if
            // it is absent, the tap does nothing.
            val actfile = File("${context?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${ServiceModule.key}${File.separator}"+"articles/"+"$article.xml")
            println(actfile)
            println(actfile.absolutePath)
            println(actfile.exists())
            if (actfile.exists()) {
                println("file exist")
                val text = actfile.readText()
                println(text)
                // The downloaded article XML carries the publisher's article id
                val startIndexID = text.indexOf("<idarticle>")
                val endIndexID = text.indexOf("</idarticle>")

                // Uses the first opening and the first closing tag; for
                // "<idarticle>77</idarticle>", idresult is "77". If either tag is missing, nothing
                // opens.
                if (startIndexID != -1 && endIndexID != -1) {
                    val idresult = text.substring(startIndexID + "<idarticle>".length, endIndexID)
                    println("articleid 1" + idresult)
                    val url = "https://www.publisher.example/article.php?ID_ARTICLE=$idresult&wt.tsrc=appli-cp&modal=add-to-reading-list"
                    // ACTION_VIEW lets whichever installed app handles web URLs open the page.
                    val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
                    startActivity(intent)
                }
            }
        }
    }

    private fun subscribeToObservers() {
        mainViewModel.mediaItems.observe(viewLifecycleOwner) {
            it?.let { result ->
                when(result.status) {
                    Status.SUCCESS -> {
                        result.data?.let { songs ->
                            if(curPlayingSong == null && songs.isNotEmpty()) {
                                curPlayingSong = songs[0]
                                updateTitleAndSongImage(songs[0])
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }

        mainViewModel.curPlayingSong.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            // Replaces any placeholder set from the media list.
            curPlayingSong = it.toSong()
            updateTitleAndSongImage(curPlayingSong!!)
        }

        mainViewModel.playbackState.observe(viewLifecycleOwner) {
            playbackState = it
            // Buffering counts as playing, so the icon offers pause while the player loads.
            requireView().findViewById<ImageView>(R.id.ivPlayPauseDetail).setImageResource(
                if(playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState?.state == PlaybackStateCompat.STATE_PLAYING) R.drawable.ic_pause else R.drawable.ic_play
            )
            // Position is in milliseconds; with no state the bar goes back to 0. A held thumb stays put.
            if(shouldUpdateSeekbar) requireView().findViewById<SeekBar>(R.id.seekBar).progress = it?.position?.toInt() ?: 0
        }

        // Ticks are dropped entirely while the user drags, label included.
        songViewModel.curPlayerPosition.observe(viewLifecycleOwner) {
            if(shouldUpdateSeekbar) {
                requireView().findViewById<SeekBar>(R.id.seekBar).progress = it.toInt()
                setCurPlayerTimeToTextView(it)
            }
        }

        songViewModel.curSongDuration.observe(viewLifecycleOwner) {
            requireView().findViewById<SeekBar>(R.id.seekBar).max = it.toInt()
            // Minutes are not wrapped at 60; 125000 ms gives 2 and 125%60 = 5, so "02:05", and
            // 3720000 ms gives "62:00".
            requireView().findViewById<MaterialTextView>(R.id.tvSongDuration).text = "%02d:%02d".format(it / 60000, it / 1000 % 60)
        }
    }

    /**
     * Shared by position updates and user drags, with the same mm:ss formatting as the duration
     * label.
     */
    private fun setCurPlayerTimeToTextView(ms: Long) {
        requireView().findViewById<MaterialTextView>(R.id.tvCurTime).text = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)
    }
}
