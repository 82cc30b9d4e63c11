/*
 * Spinner listener that stores the selected item position in the shared upload.mPosition; an empty
 * selection keeps the previous value until the cancel handler resets it.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.view.View
import android.widget.AdapterView
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload

internal class UploadPatientSelectedListener : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(
    parent: AdapterView<*>,
    view: View?,
    position: Int,
    id: Long,
  ) {
    upload.mPosition = position
  }

  override fun onNothingSelected(parent: AdapterView<*>) {}
}
