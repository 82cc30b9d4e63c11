package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PatientServer

/** After a consult is booked, the waiting room plays the institute's videos. */
@RunWith(RobolectricTestRunner::class)
class VideoViewActivityTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun bookedConsultPlaysTheFirstVideoOfTheList() {
        val home = Robolectric.buildActivity(
            HomeActivityNewLibraryModule::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivityNewLibraryModule::class.java).putExtra("consulthome", "completed")
        ).setup().get()
        // the master data (as at the module's start) brings the playlist
        ViewModelProviders.of(home, home.viewModelFactory).get(LibraryViewModel::class.java).getMasterData()
        val list = waitFor { Constants.getArrayList("videoPlaybackUrlList") }
        val waiting = shadowOf(home).nextStartedActivity
        assertEquals(VideoViewActivity::class.java.name, waiting.component!!.className)

        val video = Robolectric.buildActivity(VideoViewActivity::class.java, waiting).setup().get()
        // the player starts its page once online (on a device the sticky connectivity broadcast tells it at once)
        video.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // the player page reports ready through its bridge (the page itself needs a browser and the network)
        val web = webView(video.window.decorView)!!
        (shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).sendReady()
        val loaded = waitFor { shadowOf(web).lastLoadedUrl?.takeIf { it.startsWith("javascript:loadVideo") } }
        assertEquals("javascript:loadVideo('${list[0]}', 0.0)", loaded)
    }
}
