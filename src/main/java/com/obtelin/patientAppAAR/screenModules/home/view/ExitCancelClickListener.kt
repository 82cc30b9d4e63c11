/*
 * A stateless singleton dialog button handler; clicking runs no code, whichever dialog or button
 * is passed.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.DialogInterface

internal object ExitCancelClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }

}
