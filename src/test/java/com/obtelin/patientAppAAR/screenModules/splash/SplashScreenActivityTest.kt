package com.obtelin.patientAppAAR.screenModules.splash

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.Gallery
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.home.view.PrivacyPolicyActivity
import com.obtelin.patientAppAAR.screenModules.home.view.ProfileFragment
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.alert
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import com.obtelin.patientAppAAR.screenModules.registration.di.RegistrationComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.PatientServer
import java.io.File

/** A new number is registered with the OTP the server sends by SMS; then the user completes the profile from the home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pictures for the crop screen
@Config(application = App::class)
class SplashScreenActivityTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        RegistrationComponentManager.destroyMobileRegistrationComponent()
        HomeComponentManager.destroyHomeComponent()
    }

    @After
    fun tearDown() = server.stop()

    /** The app's open dialog holding [viewId] (Play services may show its own dialogs here). */
    private fun openDialog(viewId: Int): Dialog =
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(viewId) != null } }

    /** Starts the splash and submits the number; returns the activity once the OTP dialog is open. */
    private fun submitNumber(code: String, number: String): SplashScreenActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val numberDialog = openDialog(R.id.reg_getotp_txt)
        numberDialog.findViewById<EditText>(R.id.reg_country_code).setText(code)
        numberDialog.findViewById<EditText>(R.id.mobile_number).setText(number)
        numberDialog.findViewById<TextView>(R.id.reg_getotp_txt).performClick()
        return splash
    }

    private fun snackbarText(splash: SplashScreenActivity) = waitFor {
        splash.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    private fun verify(otpDialog: Dialog) = otpDialog.findViewById<Button>(R.id.reg_otp_verify).performClick()

    /** The next screen the app starts (the queue also holds the system's and the help tour's). */
    private fun started(match: (Intent) -> Boolean): Intent = waitFor(tick) {
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull(match)
    }

    private fun home(intent: Intent): HomeActivityNew = Robolectric.buildActivity(HomeActivityNew::class.java, intent).setup().get()

    private inline fun <reified T : Fragment> HomeActivityNew.shown(): T =
        waitFor(tick) { (supportFragmentManager.findFragmentById(R.id.frame_container) as? T)?.takeIf { it.view != null } }

    private fun ProfileFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun newNumberIsRegisteredAndTheUserCompletesTheProfileFromTheHome() {
        val splash = submitNumber("91", "98765 43210")
        val sms = waitFor { server.smsTo("+91-9876543210") }
        val otpDialog = openDialog(R.id.reg_otp_verify)
        // the system hands the SMS to the app as the SMS Retriever does
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms)
        )
        waitFor { SplashScreenActivity.Otp.otp_five.text.toString().ifEmpty { null } }
        verify(otpDialog)

        val privacy = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)
        val prefs = App.appComponent.sharedPreferences()
        assertTrue(prefs.isUserVerified)
        assertEquals("+91-9876543210", prefs.mobileNumber)
        val userId = prefs.userId
        assertEquals(server.patientByMobile(prefs.mobileNumber)["PATIENTID"].asString, userId)

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacy).setup().get()
        policy.findViewById<Button>(R.id.privacy_accept_button).performClick()
        assertTrue(prefs.isPolicyAccepted)
        val permissions = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(policy).nextStartedActivity).setup().get()
        permissions.window.decorView.touchables.filterIsInstance<Button>().single().performClick()
        // the system's permission dialog: the user allows
        val request = shadowOf(permissions).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // what Firebase's init provider does on a device
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        val welcome = home(started { it.component?.className == HomeActivityNew::class.java.name })

        // the COVID check asks for the profile first; its OK opens the user's own profile
        waitFor(tick) { welcome.findViewById<View>(R.id.covid_lay) }.performClick()
        alert { it == welcome.getString(R.string.reg_creation) }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val form = home(started { it.getBooleanExtra("registration1", false) })
        val profile = form.shown<ProfileFragment>()
        waitFor(tick) { profile.text(R.id.mobile_number).takeIf { it == prefs.mobileNumber } }
        profile.requireView().findViewById<EditText>(R.id.tiEtFirstName).setText("Asha")
        profile.requireView().findViewById<EditText>(R.id.tiEtLastName).setText("Rao")
        profile.requireView().findViewById<View>(R.id.tiEtDob).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(1990, 0, 1)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        waitFor(tick) { profile.text(R.id.tiEtDob).takeIf { it == "01 Jan 1990" } }
        profile.requireView().findViewById<EditText>(R.id.tiEtAge).setText("34")
        profile.requireView().findViewById<AppCompatSpinner>(R.id.spGender).setSelection(2)
        // a photo from the gallery, through the crop screen
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        profile.requireView().findViewById<View>(R.id.ivUserImage).performClick()
        Gallery.pickAndCrop(form, photo)
        profile.requireView().findViewById<View>(R.id.btn_submit).performClick()

        // the user's own record is filled in, on the server and here
        val stored = waitFor(tick) { server.patientByMobile(prefs.mobileNumber).takeIf { it["imageUrl"].asString.isNotEmpty() } }
        assertEquals(listOf(userId, "Asha", "Rao", "01 Jan 1990"),
            listOf("PATIENTID", "firstName", "lastName", "dateOfBirth").map { stored[it].asString })
        val user = { App.appComponent.appDatabase().userDao().getUser1(userId).blockingFirst() }
        assertEquals("Female", waitFor(tick) { user().takeIf { it.firstName == "Asha" } }.gender)
        // the family list: the user alone, by name
        val family = home(started { it.getBooleanExtra("profile", false) })
        val list = waitFor(tick) { family.findViewById<RecyclerView>(R.id.patientlist) }
        assertEquals("Asha", list.row(0).findViewById<TextView>(R.id.patientname).text.toString())
        assertEquals(1, list.adapter!!.itemCount)

        // the add-member form that follows opens with the user's details, read here and then from the server
        family.findViewById<View>(R.id.btn_add).performClick()
        val member = family.shown<ProfileFragment>()
        waitFor(tick) { member.text(R.id.tiEtDob).takeIf { it == "01 Jan 1990" } }
        waitFor(tick) { user().takeIf { it.imageUrl == stored["imageUrl"].asString } }
    }

    @Test
    fun wrongOtpIsRefused() {
        val splash = submitNumber("91", "9876543210")
        waitFor { server.smsTo("+91-9876543210") }
        val otpDialog = openDialog(R.id.reg_otp_verify)
        for (box in listOf(SplashScreenActivity.Otp.otp_one, SplashScreenActivity.Otp.otp_two, SplashScreenActivity.Otp.otp_three,
            SplashScreenActivity.Otp.otp_four, SplashScreenActivity.Otp.otp_five)) box.setText("0")
        verify(otpDialog)

        assertEquals("OTP is invalid", snackbarText(splash))
        assertFalse(App.appComponent.sharedPreferences().isUserVerified)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun invalidPhoneNumberIsRefused() {
        val splash = submitNumber("44", "12")

        assertEquals(splash.getString(R.string.ph_valid_international), snackbarText(splash))
        assertTrue(server.requests("verifyMobileSms").isEmpty())
    }

    @Test
    fun dialCodeOutsideTheStoredListGetsItsCountry() {
        submitNumber("61", "412 345 678")

        waitFor { server.smsTo("+61412345678") }
        assertEquals("AU", App.appComponent.sharedPreferences().storedCountryCode)
    }
}
