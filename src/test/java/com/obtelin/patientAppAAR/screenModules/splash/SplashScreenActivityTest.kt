package com.obtelin.patientAppAAR.screenModules.splash

import android.app.Dialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.view.PrivacyPolicyActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.PatientServer

/** Issue 11: a new number is registered with the OTP the server sends by SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SplashScreenActivityTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        RegistrationComponentManager.destroyMobileRegistrationComponent()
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

    @Test
    fun newNumberIsRegisteredWithTheSmsOtpAndThePrivacyTermsAccepted() {
        val splash = submitNumber("91", "98765 43210")
        val sms = waitFor { server.smsTo("+919876543210") }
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
        assertEquals("+919876543210", prefs.mobileNumber)
        assertEquals(server.patientByMobile(prefs.mobileNumber)["PATIENTID"].asString, prefs.userId)

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacy).setup().get()
        policy.findViewById<Button>(R.id.privacy_accept_button).performClick()
        assertTrue(prefs.isPolicyAccepted)
        assertEquals(PermissionActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongOtpIsRefused() {
        val splash = submitNumber("91", "9876543210")
        waitFor { server.smsTo("+919876543210") }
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
}
