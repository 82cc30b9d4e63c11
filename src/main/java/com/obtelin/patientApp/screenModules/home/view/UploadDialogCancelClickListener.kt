/*
 * Cancel handler for the upload dialog: dismisses it, then resets the shared upload state (both
 * positions to 0, description to empty) before the next opening.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.app.Dialog
import android.view.View
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload

internal class UploadDialogCancelClickListener constructor(
  private val dialog: Dialog,
) : View.OnClickListener {
  override fun onClick(view: View) {
    this.dialog.dismiss()
    upload.mPosition = 0
    upload.mTitlePosition = 0
    upload.mDesc = ""
  }
}
