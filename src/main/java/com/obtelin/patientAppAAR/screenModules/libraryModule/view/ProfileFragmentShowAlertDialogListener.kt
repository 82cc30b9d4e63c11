package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.DialogInterface

/**
 * A button listener for dialogs that need no action on click.
 */
class ProfileFragmentShowAlertDialogListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Intentionally does nothing; the button's default handling closes the dialog.
    }
}
