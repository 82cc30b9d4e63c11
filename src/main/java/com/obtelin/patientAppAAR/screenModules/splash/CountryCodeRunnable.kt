/*
 * Reads a country code through the validator's database lookup when run, then posts it to the main
 * looper so the EditText is only touched on the UI thread.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import android.os.Handler
import android.os.Looper
import android.widget.EditText
import com.example.formattingnumber.PhoneNumberValidator

internal class CountryCodeRunnable(
    private val activity: SplashScreenActivity,
    private val validator: PhoneNumberValidator,
    private val text: EditText
) : Runnable {
    override fun run() {
        val countryCode = validator.getCountryCodeFromDb()

        Handler(Looper.getMainLooper()).post {
            text.setText(countryCode)
        }

    }
}
