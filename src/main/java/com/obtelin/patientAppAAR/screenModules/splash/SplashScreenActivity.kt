package com.obtelin.patientAppAAR.screenModules.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.formattingnumber.PhoneNumberValidator
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.home.view.PrivacyPolicyActivity
import com.obtelin.patientAppAAR.screenModules.registration.model.AppSignatureHelper
import com.obtelin.patientAppAAR.screenModules.registration.model.MySMSBroadcastReceiver
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.OtpRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModel
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory
import java.util.Timer
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/**
 * The stand-alone start. A verified user goes on to the privacy terms (until accepted) or home.
 * A new user waits for the config, master data and help images, then enters a mobile number,
 * gets an OTP by SMS (read by the SMS Retriever or typed into the five boxes) and is verified.
 */
class SplashScreenActivity : AppCompatActivity(), MySMSBroadcastReceiver.OTPReceiveListener {

    /** Help images of the master data; the help screens look their image up here. */
    object help {
        var helpImageList: List<HelpImage> = ArrayList()
    }

    /** The five OTP boxes of the open OTP dialog. */
    object Otp {
        lateinit var otp_one: EditText
        lateinit var otp_two: EditText
        lateinit var otp_three: EditText
        lateinit var otp_four: EditText
        lateinit var otp_five: EditText
    }

    private val component by lazy { MobileRegistrationComponentProvider() }

    @Inject
    lateinit var viewModelFactory: RegistrationViewModelFactory

    val viewModel: RegistrationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[RegistrationViewModel::class.java]
    }

    lateinit var context: Activity
    var otpRequestModel: OtpRequestModel? = null
    var messageKey = ""
    lateinit var mGetotp_txt: TextView
    lateinit var mProgress_bar: ProgressBar
    private var smsReceiver: MySMSBroadcastReceiver? = null
    private var otpTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setContentView(R.layout.activity_splash_screen)
        context = this
        otpRequestModel = OtpRequestModel("", "", "", "", "", "", "", "", "", "", "", "")
        try {
            messageKey = AppSignatureHelper(this).appSignatures[0]
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FcmTokenCompleteListener)
            val locationRequest = LocationRequest().setNumUpdates(1)
            LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, SplashLocationCallback(), mainLooper)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        observe()
        if (App.appComponent.sharedPreferences().isUserVerified) {
            openNext()
        } else {
            viewModel.getConfigData()
        }
    }

    private fun observe() {
        viewModel.configDataOutCome.observe(this, Observer {
            when (it) {
                is Outcome.Success -> viewModel.getMasterData()
                is Outcome.Failure -> showError(getString(R.string.error_splash))
                else -> {}
            }
        })
        viewModel.masterDataOutCome.observe(this, Observer {
            when (it) {
                is Outcome.Success -> viewModel.getHelpImageList()
                is Outcome.Failure -> showError(getString(R.string.error_splash))
                else -> {}
            }
        })
        viewModel.helpImageListOutcome.observe(this, Observer {
            when (it) {
                is Outcome.Success -> {
                    help.helpImageList = it.data
                    showDialog()
                }
                is Outcome.Failure -> showDialog()
                else -> {}
            }
        })
        viewModel.otpVerifyOutCome.observe(this, Observer {
            when (it) {
                is Outcome.Success -> {
                    viewModel.setUserVerificationFinished(true)
                    openNext()
                }
                is Outcome.Failure -> showError(it.e.message ?: getString(R.string.reg_otp_invalid))
                else -> {}
            }
        })
        viewModel.privacyDataOutCome.observe(this, Observer {
            when (it) {
                is Outcome.Success -> {
                    startActivity(Intent(this, PrivacyPolicyActivity::class.java))
                    finish()
                }
                is Outcome.Failure -> showError(getString(R.string.error_splash))
                else -> {}
            }
        })
    }

    /** A verified user reads the privacy terms until accepted, then goes home. */
    private fun openNext() {
        if (App.appComponent.sharedPreferences().isPolicyAccepted) {
            startActivity(Intent(this, HomeActivityNew::class.java))
            finish()
        } else {
            viewModel.getPrivacyData()
        }
    }

    private fun showError(message: String) {
        Snackbar.make(findViewById<RelativeLayout>(R.id.splashRootView), message, Snackbar.LENGTH_LONG).show()
    }

    /** The mobile-number dialog (shown once); its country code comes from the location's country. */
    fun showDialog() {
        if (::mGetotp_txt.isInitialized) return
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.reg_dialog_mobile)
        dialog.setCancelable(false)
        val codeText = dialog.findViewById<EditText>(R.id.reg_country_code)
        val numberText = dialog.findViewById<EditText>(R.id.mobile_number)
        mGetotp_txt = dialog.findViewById(R.id.reg_getotp_txt)
        mProgress_bar = dialog.findViewById(R.id.progress)
        val validator = PhoneNumberValidator()
        Thread(CountryCodeRunnable(this, validator, codeText)).start()
        mGetotp_txt.setOnClickListener(
            MobileNumberClickListener(
                this, codeText, validator, Ref.ObjectRef<String>().apply { element = "" },
                numberText, "registeredpatient", dialog
            )
        )
        dialog.show()
    }

    /** Shows the progress until the OTP request ends; a refused number is reported. */
    fun initiateOTPRequestDataListener(dialog: Dialog) {
        if (viewModel.otpRequestOutcome.hasActiveObservers()) return
        viewModel.otpRequestOutcome.observe(this, Observer {
            when (it) {
                is Outcome.Progress -> mProgress_bar.visibility = View.VISIBLE
                is Outcome.Success -> mProgress_bar.visibility = View.GONE
                is Outcome.Failure -> {
                    mProgress_bar.visibility = View.GONE
                    mGetotp_txt.visibility = View.VISIBLE
                    showError(it.e.message ?: getString(R.string.error_splash))
                }
            }
        })
    }

    /** The OTP dialog: five boxes, the resend countdown and the verify button. */
    fun showDialogOtp() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.reg_dialog_otp)
        dialog.setCancelable(false)
        Otp.otp_one = dialog.findViewById(R.id.reg_otp_one)
        Otp.otp_two = dialog.findViewById(R.id.reg_otp_two)
        Otp.otp_three = dialog.findViewById(R.id.reg_otp_three)
        Otp.otp_four = dialog.findViewById(R.id.reg_otp_four)
        Otp.otp_five = dialog.findViewById(R.id.reg_otp_five)
        val timerText = dialog.findViewById<TextView>(R.id.reg_otp_timer)
        viewModel.getElapsedTime().observe(this, Observer { timerText.text = it.toString() })
        viewModel.LiveDataTimerViewModel()
        dialog.findViewById<Button>(R.id.reg_otp_verify).setOnClickListener {
            val otp = listOf(Otp.otp_one, Otp.otp_two, Otp.otp_three, Otp.otp_four, Otp.otp_five)
                .joinToString("") { it.text.toString() }
            viewModel.verifyOTP(otp)
        }
        dialog.show()
    }

    /** Waits for the OTP SMS through the SMS Retriever; MySMSBroadcastReceiver reads it. */
    fun startSMSListener() {
        if (smsReceiver == null) {
            smsReceiver = MySMSBroadcastReceiver().also {
                it.initOTPListener(this)
                registerReceiver(it, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
            }
        }
        try {
            SmsRetriever.getClient(this).startSmsRetriever().addOnSuccessListener(SmsStartSuccessListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOTPReceived(otp: String) {
        val timer = otpTimer ?: Timer().also { otpTimer = it }
        timer.schedule(OtpDigitsTimerTask(otp), 0)
    }

    override fun onOTPTimeOut() {
    }

    override fun onDestroy() {
        smsReceiver?.let { unregisterReceiver(it) }
        otpTimer?.cancel()
        otpTimer = null
        super.onDestroy()
    }
}
