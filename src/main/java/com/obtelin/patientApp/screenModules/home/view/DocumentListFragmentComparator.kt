/*
 * Comparator over untyped elements that casts both to UploadDocument before comparing.
 */
package com.obtelin.patientApp.screenModules.home.view

import com.obtelin.patientApp.commons.data.local.UploadDocument

class DocumentListFragmentComparator<T : Any?> : Comparator<T> {
  // Sorts documents by descending document id
  override fun compare(a: T, b: T): Int {
    // The arguments are swapped; for ids 5 and 9, compareValues(9, 5) is positive, so 9 sorts
    // first; other element types throw ClassCastException.
    val uploadDocument = b as UploadDocument
    val firstDocument = a as UploadDocument
    return kotlin.comparisons.compareValues(uploadDocument.documentid, firstDocument.documentid)
  }
}
