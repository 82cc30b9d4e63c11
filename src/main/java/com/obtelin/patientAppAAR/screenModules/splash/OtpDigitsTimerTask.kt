/*
 * Fills the five OTP digit fields, one character each, from an OTP string when the timer task
 * fires. The updates are posted to the main looper because a TimerTask runs on the timer's
 * background thread.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import android.os.Handler
import android.os.Looper
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity.Otp.otp_five
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity.Otp.otp_four
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity.Otp.otp_one
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity.Otp.otp_three
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity.Otp.otp_two
import java.util.TimerTask

class OtpDigitsTimerTask(private val otp: String) : TimerTask() {
    override fun run() {
        Handler(Looper.getMainLooper()).post {
            // For "48213", the first field gets 4 and the fifth gets 3; the string needs at least
            // five characters, or substring throws.
            otp_one.setText(otp.substring(0, 1))
            otp_two.setText(otp.substring(1, 2))
            otp_three.setText(otp.substring(2, 3))
            otp_four.setText(otp.substring(3, 4))
            otp_five.setText(otp.substring(4, 5))

        }
    }
}
