/*
 * A singleton dialog button handler that ignores both the dialog and the button index.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.DialogInterface

internal object GoBackClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // no-op
    }
}
