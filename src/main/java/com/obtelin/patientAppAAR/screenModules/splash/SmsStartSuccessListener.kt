package com.obtelin.patientAppAAR.screenModules.splash

import com.google.android.gms.tasks.OnSuccessListener

/**
 * A single shared instance is enough, since it keeps no state and the start result carries no
 * value.
 */
internal object SmsStartSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(aVoid: Void?) {
        // Nothing to do once the SMS listener has started.
    }
}
