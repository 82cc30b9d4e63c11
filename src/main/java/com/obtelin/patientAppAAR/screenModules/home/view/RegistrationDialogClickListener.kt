/*
 * A public dialog button handler whose click runs no code, whichever button is pressed.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.DialogInterface

class RegistrationDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // no-op
    }
}
