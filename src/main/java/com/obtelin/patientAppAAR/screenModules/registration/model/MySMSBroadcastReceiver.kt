/*
 * Listens for SMS Retriever broadcasts and forwards either the extracted code or a timeout to one
 * registered OTPReceiveListener. Any listener set later through initOTPListener replaces the
 * earlier one. If no listener has been set, the broadcast is handled and then dropped.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.regex.Pattern

class MySMSBroadcastReceiver : BroadcastReceiver() {
    private var otpReceiver : OTPReceiveListener?= null

    fun initOTPListener(receiver: OTPReceiveListener){
        this.otpReceiver = receiver
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(SmsRetriever.SMS_RETRIEVED_ACTION == intent.action){
            val extras = intent.extras
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            // Status codes other than SUCCESS and TIMEOUT fall through the when and do nothing.
            // Missing extras throw at the !! on the line above.
            when(status.statusCode){
                CommonStatusCodes.SUCCESS -> {
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    Log.i("MySMSBroadcastReceiver","Message Received")
                    val pattern :Pattern = Pattern.compile("(\\d{4})")
                    pattern.matcher(message)

                    // The OTP is the second space-separated word after the first colon
                    val message_data = message!!.split(":")[1].split(" ")
                    // The parse relies on a space after the colon. For a message such as "Code:
                    // 4821 valid", the split on ":" leaves " 4821 valid". Splitting that on " "
                    // gives ["", "4821", "valid"], so index 1 is "4821". A message without a
                    // colon, or with fewer words after it, throws IndexOutOfBoundsException.
                    if(otpReceiver!=null)
                        otpReceiver!!.onOTPReceived(message_data[1].toString())
                }
                CommonStatusCodes.TIMEOUT -> {
                    if(otpReceiver!=null)
                        otpReceiver!!.onOTPTimeOut()
                }
            }
        }
    }

    interface OTPReceiveListener{
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
