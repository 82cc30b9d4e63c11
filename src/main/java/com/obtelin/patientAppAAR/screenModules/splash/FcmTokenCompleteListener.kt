/*
 * Saves the Firebase instance ID token to the app's shared preferences once the token task
 * completes. A failed task is ignored, so any token stored earlier stays in place.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.obtelin.patientAppAAR.application.App
import java.util.Objects

internal object FcmTokenCompleteListener : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {

        if (!task.isSuccessful) {
            return
        }

        // Get new Instance ID token
        val token = Objects.requireNonNull(task.result)!!.token

        // OTP requests built in MobileNumberClickListener later read this value as their fcmId.
        App.appComponent.sharedPreferences().fcmToken = token

        Log.v("FireBaseTestt", "FCM token received")


    }
}
