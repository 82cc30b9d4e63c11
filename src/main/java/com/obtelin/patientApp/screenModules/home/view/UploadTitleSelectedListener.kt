/*
 * Spinner listener that writes the selected position to the shared upload.mTitlePosition; an empty
 * selection leaves the stored value, which the cancel handler later sets to 0.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.view.View
import android.widget.AdapterView
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload

internal class UploadTitleSelectedListener : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(
    parent: AdapterView<*>,
    view: View?,
    position: Int,
    id: Long,
  ) {
    upload.mTitlePosition = position
  }

  override fun onNothingSelected(parent: AdapterView<*>) {}
}
