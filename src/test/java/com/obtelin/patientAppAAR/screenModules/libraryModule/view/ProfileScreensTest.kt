package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.Gallery
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.home
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.shown
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.signIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tap
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import standin.PatientServer
import java.io.File
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.net.URL

/** The family list and the profile screen: view, edit and save, add a member, change the photo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pictures for the crop screen
class ProfileScreensTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun photo(): File = File(RuntimeEnvironment.getApplication().filesDir, "picked.jpg").apply {
        outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** The profile tile, then the family list's row [i]: the profile shown with its stored details. */
    private fun openProfile(home: HomeActivityNewLibraryModule, i: Int = 0): ProfileFragment {
        home.tap(R.id.profile)
        home.shown<PatientlistFragment>().requireView().findViewById<RecyclerView>(R.id.patientlist).row(i).performClick()
        val profile = home.shown<ProfileFragment>()
        waitFor(tick) { profile.text(R.id.tiEtFirstName).takeIf { it.isNotEmpty() } }
        return profile
    }

    private fun ProfileFragment.text(id: Int) = requireView().findViewById<EditText>(id).text.toString()

    /** The photo tapped, Gallery chosen, [file] picked and cropped; returns the cropped file. */
    private fun ProfileFragment.pick(file: File): File {
        requireView().findViewById<View>(R.id.ivUserImage).performClick()
        return Gallery.pickAndCrop(requireActivity(), file)
    }

    @Test
    fun editedProfileWithANewPhotoIsSavedOnTheServerAndLocally() {
        val home = home(signIn())
        val profile = openProfile(home)
        assertEquals("Asha", profile.text(R.id.tiEtFirstName))

        val picked = profile.pick(photo())
        profile.requireView().findViewById<EditText>(R.id.tiEtLastName).setText("Kale")
        // a birthday whose month is still to come this year (or, in December, one on a later day of an earlier month)
        val today = LocalDate.now()
        val born = today.minusYears(30).let { if (today.monthValue < 12) it.plusMonths(1).withDayOfMonth(1) else it.minusMonths(1).withDayOfMonth(28) }
        profile.requireView().findViewById<EditText>(R.id.tiEtDob).setText(born.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
        profile.requireView().findViewById<View>(R.id.btn_submit).performClick()

        val stored = waitFor(tick) { server.patientByMobile("+91-9876543210").takeIf { it["imageUrl"].asString.isNotEmpty() } }
        assertEquals("Kale", stored["lastName"].asString)
        val served = URL(server.baseUrl() + "viewImageForPatientApp?personalImageUrl=" + stored["imageUrl"].asString).readBytes()
        assertArrayEquals(picked.readBytes(), served)
        val id = stored["PATIENTID"].asString
        val user = waitFor(tick) {
            App.appComponent.appDatabase().userDao().getUser1(id).blockingFirst().takeIf { it.lastName == "Kale" && it.imageUrl == picked.path }
        }
        assertEquals("Asha", user.firstName)
        assertEquals(Period.between(born, today).years, user.age)
    }

    @Test
    fun addedFamilyMemberJoinsTheList() {
        val home = home(signIn())
        home.tap(R.id.profile)
        home.shown<PatientlistFragment>().requireView().findViewById<View>(R.id.btn_add).performClick()
        val profile = home.shown<ProfileFragment>()
        // the form starts from the signed-in user's details, read locally and then refreshed from the server
        waitFor(tick) { server.requests("getPatientBasicDetailsService").firstOrNull() }
        var settle = 0
        waitFor(tick) { profile.text(R.id.tiEtFirstName).takeIf { it.isNotEmpty() && ++settle > 10 } }

        profile.requireView().findViewById<EditText>(R.id.tiEtFirstName).setText("Ravi")
        profile.pick(photo())
        profile.requireView().findViewById<View>(R.id.btn_submit).performClick()

        val sent = waitFor(tick) { server.requests("editPatientBasicDetailsService").lastOrNull()?.takeIf { it["firstName"].asString == "Ravi" } }
        assertEquals("", sent["PATIENTID"].asString)
        // the family now holds both, on the server and in the list the screens read
        val users = waitFor(tick) {
            Single.fromCallable { App.appComponent.appDatabase().userDao().getUserList().blockingFirst() }
                .subscribeOn(Schedulers.io()).blockingGet().takeIf { it.size == 2 }
        }
        assertEquals(setOf("Asha", "Ravi"), users.map { it.firstName }.toSet())
    }

    @Test
    fun aProfileTheServerCantSaveGivesTheSubmitButtonBackOnTheStandAloneHome() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivityNew::class.java).putExtra("registration1", true)
        val home = Robolectric.buildActivity(HomeActivityNew::class.java, intent).setup().get()
        val profile = waitFor(tick) {
            (home.supportFragmentManager.findFragmentById(R.id.frame_container) as? com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment)?.view
        }
        profile.findViewById<View>(R.id.ivUserImage).performClick()
        Gallery.pickAndCrop(home, photo())
        server.refuseNext("editPatientBasicDetailsService", 500)
        profile.findViewById<View>(R.id.btn_submit).performClick()

        waitFor(tick) { profile.findViewById<TextView>(R.id.submit_txt).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun profileWithoutAPhotoIsNotSentAndAPhotoIsAskedFor() {
        val home = home(signIn())
        val before = server.requests("editPatientBasicDetailsService").size
        val profile = openProfile(home)

        profile.requireView().findViewById<View>(R.id.btn_submit).performClick()
        shadowOf(home.mainLooper).idleFor(tick)

        assertEquals(before, server.requests("editPatientBasicDetailsService").size)
        val shown = profile.requireView().rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Please add a profile photo", shown.text.toString())
    }
}
