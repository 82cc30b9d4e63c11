/*
 * Dismisses the held dialog whenever any view using this listener is clicked; the view argument
 * goes unused.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener2(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
