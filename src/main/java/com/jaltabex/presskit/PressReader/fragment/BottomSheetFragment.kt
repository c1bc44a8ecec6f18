/*
 * Plays one bundled audio track in a bottom sheet sized to the full screen height, with play,
 * pause, five-second skip and seek controls. onCreateDialog builds the view, creates the
 * MediaPlayer, wires every listener and stores the sheet's behavior so that onStart can expand it.
 * sTime and eTime hold the position and length in milliseconds. The buttons, the seekbar and the
 * updateSongTime runnable all share them. Play starts that runnable on hdlr, and it then reposts
 * itself until onDestroy removes it and releases the player.
 */
package com.jaltabex.presskit.PressReader.fragment

import android.app.Dialog
import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.presskit.R
import java.util.concurrent.TimeUnit

class BottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set to 1 after the first Play click so the seekbar maximum is assigned only once.
     */
    private var oTime = 0
    /**
     * Last known playback position in ms. Play and updateSongTime refresh it from the player, and
     * the skip buttons move it before seeking.
     */
    private var sTime = 0
    /**
     * Track length in ms, read only on a Play click; until then it is 0, so sTime 0 + 5000 <= 0
     * fails and Forward refuses every jump.
     */
    private var eTime = 0
    /**
     * Skip sizes in ms for Forward and Back, matching the five seconds named in their toasts.
     */
    private var fTime = 5000
    private var bTime = 5000
    private var mBehavior: BottomSheetBehavior<*>? = null
    var mPlayer: MediaPlayer? = null
    private lateinit var viewMedia: View
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * fragment; updateSongTime changes views, so that has to be the main thread.
     */
    private val hdlr = Handler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // get the views and attach the bottomsheet to it
        viewMedia = View.inflate(context, R.layout.bottomsheet_fragment, null)
        val llLayout = viewMedia.findViewById<LinearLayout>(R.id.root)
        val params: LinearLayout.LayoutParams = llLayout.layoutParams as LinearLayout.LayoutParams
        // Together with the expand in onStart, this makes the sheet take the full display height
        // given by screenHeight.
        params.height = screenHeight
        llLayout.layoutParams = params;


        viewMedia.findViewById<TextView>(R.id.song_name).text = "Fatiha"
        // MediaPlayer.create returns an already prepared player, so Play can call start without a
        // prepare step.
        mPlayer = MediaPlayer.create(context, R.raw.fatiha)
        //seekbar
        val seekbar = viewMedia.findViewById<SeekBar>(R.id.seekbar)
        seekbar.isClickable = false

        // Pause starts disabled; Play and Pause then switch each other's enabled state so that
        // only one of them can be pressed.
        viewMedia.findViewById<ImageButton>(R.id.buttonPause).setEnabled(false)

        val buttonPlayPause: ImageButton = viewMedia.findViewById(R.id.buttonPlay)
        buttonPlayPause.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                Toast.makeText(getContext(), "Audio Playing", Toast.LENGTH_SHORT).show();

                // Starting MediaPlayer
                mPlayer!!.start();

                // Getting song total duration
                eTime = mPlayer!!.duration;

                // Displaying Song starting time
                sTime = mPlayer!!.currentPosition;

                // Setting Maximum progress of the seekbar
                if (oTime == 0) {
                    // The duration is only known here, so the bar's maximum is set on the first
                    // click, and oTime stops later clicks from setting it again.
                    viewMedia.findViewById<SeekBar>(R.id.seekbar).max =  eTime
                    oTime = 1;
                }

                // Displaying total song time in TextView
                viewMedia.findViewById<TextView>(R.id.song_time).setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(eTime.toLong()),
                        TimeUnit.MILLISECONDS.toSeconds(eTime.toLong())
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(eTime.toLong()))));


                // Displaying time completed playing
                viewMedia.findViewById<TextView>(R.id.start_time).setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(sTime.toLong()),
                        TimeUnit.MILLISECONDS.toSeconds(sTime.toLong())
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime.toLong()))
                ));

                // Updating progress bar
                var seekbar =  viewMedia.findViewById<SeekBar>(R.id.seekbar)
                if (seekbar != null) {
                    seekbar.progress = sTime
                }
                // The first refresh runs after 100 ms; from then on updateSongTime reposts itself
                // every 1000 ms.
                hdlr.postDelayed(updateSongTime, 100);
                viewMedia.findViewById<ImageButton>(R.id.buttonPause).setEnabled(true)
                viewMedia.findViewById<ImageButton>(R.id.buttonPlay).setEnabled(false)
            }
        })



        val buttonPause: ImageButton = viewMedia.findViewById(R.id.buttonPause)
        buttonPause.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Calling the pause() method of MediaPlayer class to pause the audio
                mPlayer!!.pause()

                viewMedia.findViewById<ImageButton>(R.id.buttonPause).isEnabled = false
                viewMedia.findViewById<ImageButton>(R.id.buttonPlay).isEnabled = true
                // Displaying a toast message
                Toast.makeText(getContext(), "Audio Paused", Toast.LENGTH_SHORT).show()
            }
        })


        val buttonforward: ImageButton? = viewMedia.findViewById(R.id.buttonForward)
        buttonforward?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Checking if forward time is less than total audio duration
                if ((sTime + fTime) <= eTime) {

                    // Incrementing audio current position
                    sTime += fTime;

                    // Seek to current position
                   mPlayer!!.seekTo(sTime);
                } else {

                    // Displaying toast message
                    Toast.makeText(getContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                // Checking and enabling play button if it is disabled
                if (!viewMedia.findViewById<ImageButton>(R.id.buttonPlay).isEnabled) {
                    viewMedia.findViewById<ImageButton>(R.id.buttonPlay).isEnabled = true
                }
            }
        })



        val buttonRev: ImageButton = viewMedia.findViewById(R.id.backButton)
        buttonRev.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                // Checking if jump time is greater than 0
                if ((sTime - bTime) > 0) {

                    // Decrementing audio current position
                    sTime -= bTime;

                    // Seek to current position
                    mPlayer!!.seekTo(sTime);
                } else {

                    // Displaying toast message
                    Toast.makeText(getContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
                }
                // Checking and enabling play button if it is disabled
                if (!viewMedia.findViewById<ImageButton>(R.id.buttonPlay).isEnabled) {
                    viewMedia.findViewById<ImageButton>(R.id.buttonPlay).isEnabled = true
                }
            }
        })

        // Changing seek functionality for user
        viewMedia.findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Check progress value and move seekbar upto that value
                if (fromUser)
                    // Only user drags seek; the setProgress calls in updateSongTime arrive with
                    // fromUser false, so they don't feed back into the player.
                    mPlayer!!.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        });
        // MediaPlayer listener to know when audio has completed playing
        mPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {

                try {
                    // Restarts the track when it ends, then turns looping on so the player repeats
                    // by itself from then on.
                    mPlayer!!.start()
                    viewMedia.findViewById<SeekBar>(R.id.seekbar).setProgress(sTime)

                    // Setting looping true, to continue audio
                    mPlayer!!.setLooping(true)
                } catch (e: Exception) {
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        })


        dialog.setContentView(viewMedia)
        // After setContentView, the inflated view sits inside the dialog's bottom-sheet container,
        // and BottomSheetBehavior.from needs that container's view.
        val parent = viewMedia.parent as View
        mBehavior = BottomSheetBehavior.from(parent)
        return dialog
    }

    override fun onStart() {
        // mBehavior is set in onCreateDialog, which the dialog fragment runs before onStart, so
        // the !! below finds it set.
        super.onStart()

        // Makes the bottomsheet to expand completely
        mBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    // The refresh stops and the player is released once the sheet is gone.
    override fun onDestroy() {
        super.onDestroy()
        // This runs before release because the runnable reads mPlayer each time it runs and must
        // not reach a released player.
        hdlr.removeCallbacks(updateSongTime)
        mPlayer?.release()
    }

    // Refreshes the elapsed time and seekbar every second
    private val updateSongTime: Runnable = object : Runnable {
        override fun run() {

            // Keeps sTime current, so the skip buttons work from a position that is at most about
            // one second old.
            sTime = mPlayer!!.currentPosition
            // Splits ms into whole minutes and leftover seconds: 125000 ms gives 2 min and 125 −
            // 120 = 5 sec.
            viewMedia.findViewById<TextView>(R.id.start_time).setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(sTime.toLong()),
                    TimeUnit.MILLISECONDS.toSeconds(sTime.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime.toLong()))
            ));

            var seekbar = viewMedia.findViewById<SeekBar>(R.id.seekbar)
            seekbar.setProgress(sTime);

            // Reposting keeps the one-second loop alive until onDestroy calls removeCallbacks.
            hdlr.postDelayed(this, 1000);

        }
    }

    /**
     * Read through Resources.getSystem, so this is the whole display's height in pixels, not a
     * value from the app's own configuration.
     */
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

}
