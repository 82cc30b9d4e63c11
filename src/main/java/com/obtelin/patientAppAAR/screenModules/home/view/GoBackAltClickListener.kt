/*
 * A shared, stateless dialog button handler whose click runs no code for any button.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.DialogInterface

internal object GoBackAltClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }

}
