/*
 * Handles the submit click in the mobile-number dialog. It resolves the typed country code to a
 * country name, checks the phone number for that country, and on success fills the activity's OTP
 * request and moves the UI to the OTP step. The name lookup runs on a new thread, and everything
 * after it, including all view and preference writes, is posted back to the main looper. The
 * resolved name is kept in countryRef, which is shared with the code that built this listener, and
 * the later checks read it from there.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.example.formattingnumber.PhoneNumberValidator
import com.google.android.material.snackbar.Snackbar
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import kotlin.jvm.internal.Ref

internal class MobileNumberClickListener(
    private val activity: SplashScreenActivity,
    private val text: EditText,
    private val validator: PhoneNumberValidator,
    private val countryRef: Ref.ObjectRef<String>,
    private val numberText: EditText,
    private val registrationType: String,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The code is captured at click time, but the phone number field is read later inside the
        // posted block, so edits made during the lookup still count for the number.
        val countryCode = text.text.toString()
        // The country lookup runs off the main thread; the result is handled on the main looper.
        Thread {
            // This can return null when the database has no match; countryRef then keeps whatever
            // value it held before this click.
            val country: String? = validator.getCountryNameFromCodeFromDb(countryCode)

            Handler(Looper.getMainLooper()).post {
                if (country != null) {
                    // The name is saved both to preferences and to the shared reference; the fixed
                    // branches below can still overwrite the reference.
                    App.appComponent.sharedPreferences().currentCountry = country

                    countryRef.element = country
                }

                // A fixed table then overrides the looked-up name for twelve codes and also stores
                // a two-letter region code in preferences, so "44" yields "United Kingdom" and
                // "GB". The match is exact against the untrimmed field text, so " 44" falls
                // through and keeps only the database result.
                if (countryCode.length >= 1 && countryCode.equals(
                        "1".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "United States"
                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("US")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "7".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Russian Federation"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("RU")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "44".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "United Kingdom"
                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("GB")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "55".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Brazil"
                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("BR")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "61".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Australia"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("AU")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "212".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Morocco"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("MA")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "237".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Cameroon"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("CM")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "255".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Tanzania"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("TZ")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "262".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Reunion"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("RE")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "358".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "Finland"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("FI")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "378".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "San Marino"

                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("SM")
                } else if (countryCode.length >= 1 && countryCode.equals(
                        "234".trim(),
                        ignoreCase = true
                    )
                ) {
                    countryRef.element = "NIGERIA"
                    App.appComponent.sharedPreferences()
                        .setCountryCodefromLocation("NG")
                }
                // Stops with the country-code message when the field is empty or no country name
                // was resolved; nothing else runs on this path.
                if (countryCode.length < 1 ||
                    countryRef.element.equals("") ||
                    countryRef.element?.length!! <= 0
                ) {
                    // The snackbar is anchored on the splash root view, so that view must exist in
                    // the activity's layout.
                    val snackbar = Snackbar
                        .make(
                            activity.context.findViewById<RelativeLayout>(R.id.splashRootView),
                            activity!!.resources.getString(R.string.country_code_validation),
                            Snackbar.LENGTH_SHORT
                        )
                    snackbar.show()
                } else {

                    // Strips surrounding blanks, inner whitespace and hyphens, so "98765-43 210"
                    // becomes "9876543210".
                    var phoneNumber = numberText.text.toString()
                    phoneNumber = phoneNumber.trim()
                    phoneNumber = phoneNumber.replace(Regex("\\s"), "")
                    phoneNumber = phoneNumber.replace(Regex("-"), "")
                    // India is matched by name, ignoring case, and is checked only for a length of
                    // exactly ten characters after cleanup; other countries go through the library
                    // validator instead.
                    if (countryRef.element.equals("INDIA", ignoreCase = true)) {
                        // Shows the Indian number message and returns from the posted block, which
                        // skips the UI switch below.
                        if (phoneNumber.length != 10) {
                            val snackbar = Snackbar
                                .make(
                                    activity!!.context.findViewById<RelativeLayout>(R.id.splashRootView),
                                    activity.resources.getString(R.string.ph_val),
                                    Snackbar.LENGTH_SHORT
                                )
                            snackbar.show()
                            return@post
                        } else {

                            // Only the "registeredpatient" type builds and sends the OTP request;
                            // for any other type no request is sent here, but the UI steps after
                            // the branches still run.
                            if (registrationType == "registeredpatient") {
                                // Indian numbers are stored with a hyphen after the prefix, as in
                                // "+91-9876543210", unlike the international branch below.
                                activity.otpRequestModel?.mobileNumber = "+91-$phoneNumber"
                                activity.otpRequestModel?.serverKey = "aamc"
                                // The institute id and FCM token are read from preferences when
                                // the result is handled; the token is the one
                                // FcmTokenCompleteListener saved.
                                activity.otpRequestModel?.instId =
                                    App.appComponent.sharedPreferences().userInstituteId
                                activity.otpRequestModel?.messageKey = activity.messageKey
                                activity.otpRequestModel?.fcmId =
                                    App.appComponent.sharedPreferences().fcmToken
                                // This is the raw code text from the field, sent alongside the
                                // full number.
                                activity.otpRequestModel?.countryCode = countryCode
                                activity.viewModel
                                    .getOTP(
                                        otpRequestModel = activity.otpRequestModel!!
                                    )
                            }
                        }
                    } else {
                        // The check uses the raw field text with "+" and the code in front, not
                        // the cleaned number, so the validator sees any spaces or hyphens the user
                        // typed.
                        if (!PhoneNumberValidator.isPhoneNumberValid("+$countryCode" + numberText.text.toString())) {
                            val snackbar = Snackbar
                                .make(
                                    activity!!.context.findViewById<RelativeLayout>(R.id.splashRootView),
                                    activity.resources.getString(R.string.ph_valid_international),
                                    Snackbar.LENGTH_SHORT
                                )
                            snackbar.show()
                            return@post
                        } else {
                            var phoneNumber = numberText.text.toString()
                            phoneNumber = phoneNumber.trim()
                            phoneNumber = phoneNumber.replace(Regex("\\s"), "")
                            phoneNumber = phoneNumber.replace(Regex("-"), "")

                            if (registrationType == "registeredpatient") {
                                // The number is built without a separator: code "44" and "7700
                                // 900123" give "+447700900123".
                                activity.otpRequestModel?.mobileNumber = "+$countryCode$phoneNumber"
                                activity.otpRequestModel?.serverKey = "aamc"
                                activity.otpRequestModel?.instId =
                                    App.appComponent.sharedPreferences().userInstituteId
                                activity.otpRequestModel?.messageKey = activity.messageKey
                                activity.otpRequestModel?.fcmId =
                                    App.appComponent.sharedPreferences().fcmToken
                                activity.otpRequestModel?.countryCode = countryCode
                                activity.viewModel
                                    .getOTP(
                                        otpRequestModel = activity.otpRequestModel!!
                                    )
                            }
                        }
                    }
                    // Reached only when validation passed: the OTP result listener is attached
                    // with this dialog, the get-OTP label is swapped for a progress bar, the
                    // number dialog closes, the OTP dialog opens and SMS listening starts.
                    activity.initiateOTPRequestDataListener(dialog)

                    activity.mGetotp_txt.visibility = View.GONE
                    activity.mProgress_bar.visibility = View.VISIBLE
                    dialog.dismiss()
                    activity.showDialogOtp()
                    activity.startSMSListener()
                }
            }
        }.start()

    }
}
