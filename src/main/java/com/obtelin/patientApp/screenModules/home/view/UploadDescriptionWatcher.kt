/*
 * TextWatcher that copies the finished text into the shared DocumentListFragment.upload.mDesc
 * after every edit, so the upload description follows the field; the other two callbacks do
 * nothing.
 */
package com.obtelin.patientApp.screenModules.home.view

import android.text.Editable
import android.text.TextWatcher
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment.upload

internal class UploadDescriptionWatcher : TextWatcher {
  override fun afterTextChanged(s: Editable) {
    upload.mDesc = s.toString()
  }

  override fun beforeTextChanged(
    s: CharSequence,
    start: Int,
    count: Int,
    after: Int,
  ) {}

  override fun onTextChanged(
    s: CharSequence,
    start: Int,
    before: Int,
    count: Int,
  ) {}
}
