/*
 * A stateless singleton dialog button handler whose click does nothing for any dialog or button.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.DialogInterface

internal object OnBackPressedClickListener4: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }

}
