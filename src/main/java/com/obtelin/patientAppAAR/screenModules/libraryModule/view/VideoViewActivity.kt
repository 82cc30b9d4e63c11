/*
 * Plays a list of YouTube videos in a loop on a waiting screen. It resumes from the video ID kept
 * in the app's shared preferences. The list is read once in onCreate and captured by the player
 * listener. onReady loads the entry after the stored ID, or wraps to the first, and onStateChange
 * does the same each time a video ends. The stored ID is the state shared by those two paths and
 * is rewritten before every load, while a separate image view acts as a play button whenever
 * playback is paused.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

class VideoViewActivity : AppCompatActivity() {
    /**
     * Kept in a field so the play button's click handler, which lives outside the listener, can
     * reach the player.
     */
    private lateinit var myouTubePlayer: YouTubePlayer
    /**
     * Refreshed from the tracker on every player state change.
     */
    private var videoSecondFloat: Float = 0.toFloat()
    private var videoDuration: Float = 0.toFloat()
    /**
     * Visible only while the player is paused; tapping it resumes playback.
     */
    private lateinit var mPlay: ImageView
    /**
     * Created and attached in onReady, then read on each state change for the current second and
     * duration.
     */
    private lateinit var mTracker: YouTubePlayerTracker
    private lateinit var youTubePlayerView: YouTubePlayerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoview)

        youTubePlayerView = findViewById(R.id.youtube_player_view)

        mPlay = findViewById(R.id.pause)
        // Player core 11 builds the controls for a ready player and hands them to the view.
        youTubePlayerView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                val playerUiController = DefaultPlayerUiController(youTubePlayerView, youTubePlayer)
                youTubePlayerView.setCustomPlayerUi(playerUiController.rootView)
                // Every control except fullscreen is hidden, and showUi(false) starts with the
                // overlay itself hidden.
                playerUiController.showYouTubeButton(false)
                playerUiController.showFullscreenButton(true)
                playerUiController.showMenuButton(false)
                playerUiController.showCustomAction1(false)
                playerUiController.showCustomAction2(false)
                playerUiController.showVideoTitle(false)
                playerUiController.showUi(false)
                playerUiController.setFullScreenButtonClickListener {

                }
            }
        })
        // Registers the player view as a lifecycle observer, so it receives this activity's
        // lifecycle events without explicit calls here.
        lifecycle.addObserver(youTubePlayerView)


        // Both callbacks below use this list: a null list makes them throw at the !! checks, and
        // an empty list means no video is ever loaded.
        val videoPlaybackUrlList = Constants.getArrayList("videoPlaybackUrlList")
        mPlay.setOnClickListener {
            // Does nothing until onReady has run, because myouTubePlayer is only assigned there.
            if (::myouTubePlayer.isInitialized) myouTubePlayer.play()
        }
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // onStateChange and the play button depend on this assignment and on the tracker
                // created just after it.
                myouTubePlayer = youTubePlayer
                mPlay.visibility = View.GONE
                mTracker = YouTubePlayerTracker()
                youTubePlayer.addListener(mTracker)


                // Finds the stored ID and loads the entry after it. With list [a, b, c] and stored
                // b: i=0 fails, i=1 matches and is not last, so c is stored and loaded and the
                // loop breaks.
                for (i in 0 until videoPlaybackUrlList!!.size) {

                    if (videoPlaybackUrlList[i]
                            .equals(App.appComponent.sharedPreferences().videoID, ignoreCase = false)
                    ) {
                        if (i != videoPlaybackUrlList.size - 1) {
                            // play the next video in the list
                            App.appComponent.sharedPreferences().videoID = videoPlaybackUrlList[i + 1]!!
                            youTubePlayer.loadVideo(videoPlaybackUrlList[i + 1]!!, 0f)
                            Toast.makeText(
                                applicationContext,
                                "Please wait, doctor will connect soon",
                                Toast.LENGTH_LONG
                            ).show()
                            break
                        } else {
                            // start again
                            videoPlaybackUrlList[0]?.let {
                                App.appComponent.sharedPreferences().videoID = it
                                youTubePlayer.loadVideo(it, 0f)
                            }
                        }
                    } else if (i == videoPlaybackUrlList.size - 1) {
                        App.appComponent.sharedPreferences().videoID = videoPlaybackUrlList[0].toString()
                        youTubePlayer.loadVideo(videoPlaybackUrlList[0].toString(), 0f)
                    }
                    // Fires on the last pass whether that pass matched, wrapped or fell back, so
                    // the wait message shows once; an earlier match has already shown it and
                    // broken out.
                    if (i == videoPlaybackUrlList.size - 1) Toast.makeText(
                        applicationContext,
                        "Please wait, doctor will connect soon",
                        Toast.LENGTH_LONG
                    ).show()

                }
            }


            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                super.onStateChange(youTubePlayer, state)
                // Read before the state check, so these values are refreshed for every state, not
                // only when a video ends.
                videoSecondFloat = mTracker.currentSecond
                videoDuration = mTracker.videoDuration


                // Same advance as onReady, but with no fallback: if the stored ID is not in the
                // list, nothing new is loaded.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    for (i in 0 until videoPlaybackUrlList!!.size) {

                        if (videoPlaybackUrlList[i].equals(
                                App.appComponent.sharedPreferences().videoID,
                                ignoreCase = false
                            )
                        ) {
                            if (i != videoPlaybackUrlList.size - 1) {
                                // play the next video in the list
                                App.appComponent.sharedPreferences().videoID = videoPlaybackUrlList[i + 1]!!
                                youTubePlayer.loadVideo(videoPlaybackUrlList[i + 1]!!, 0f)
                                Toast.makeText(
                                    applicationContext,
                                    "Please wait, doctor will connect soon",
                                    Toast.LENGTH_LONG
                                ).show()
                                break
                            } else {
                                // start again
                                App.appComponent.sharedPreferences().videoID = videoPlaybackUrlList[0]!!
                                youTubePlayer.loadVideo(videoPlaybackUrlList[0]!!, 0f)
                                Toast.makeText(
                                    applicationContext,
                                    "Please wait, doctor will connect soon",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }


                } else if (state == PlayerConstants.PlayerState.PAUSED) {
                    // Shows the play button so a paused video can be resumed; PLAYING hides it
                    // again.
                    mPlay.visibility = View.VISIBLE
                } else if (state == PlayerConstants.PlayerState.PLAYING) {
                    mPlay.visibility = View.GONE
                }

            }
        })

    }

    /**
     * Only defers to the superclass; the player view follows the lifecycle through the observer
     * added in onCreate.
     */
    override fun onResume() {
        super.onResume()

    }


}
