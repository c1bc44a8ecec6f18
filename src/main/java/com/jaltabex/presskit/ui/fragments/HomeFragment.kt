/*
 * Shows the issue's songs in a list backed by the injected adapter, and starts playback through
 * the activity's shared MainViewModel. A tap calls playOrToggleSong without toggle, and the
 * mediaItems result drives the progress bar and the adapter's contents.
 */
package com.jaltabex.presskit.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.presskit.MediaPlayer.adapters.SongAdapter
import com.jaltabex.presskit.R
import com.jaltabex.presskit.other.Status
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The start screen of the audio player: the songs of the issue; a tap plays one.
 */
@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home) {

    /**
     * Hilt injects this when the fragment attaches, before onViewCreated uses it.
     */
    @Inject
    lateinit var songAdapter: SongAdapter

    private lateinit var mainViewModel: MainViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the activity's instance, as in SongFragment
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        view.findViewById<RecyclerView>(R.id.rvAllSongs).apply {
            adapter = songAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // toggle stays false, so tapping the song already playing leaves it playing, while tapping
        // the paused current song resumes it.
        songAdapter.setItemClickListener {
            mainViewModel.playOrToggleSong(it)
        }

        // Observed with the view's lifecycle, so observation stops when the view is destroyed and
        // restarts with a new view.
        mainViewModel.mediaItems.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    view.findViewById<ProgressBar>(R.id.allSongsProgressBar).isVisible = false
                    result.data?.let { songs ->
                        songAdapter.songs = songs
                    }
                }
                // An error leaves the progress bar and the list as they were.
                Status.ERROR -> Unit
                Status.LOADING -> view.findViewById<ProgressBar>(R.id.allSongsProgressBar).isVisible = true
            }
        }
    }
}
