/*
 * Helpers for dates, ages, a blocking progress dialog and ordering of Doctor lists. Both sort
 * functions reorder the passed list in place with Collections.sort and return that same list, so
 * the new order shows through every reference to it.
 */
package com.obtelin.patientAppAAR.commons.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.location.Location

import com.obtelin.patientAppAAR.commons.data.local.Doctor

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object Utils {

    object Calendar {

        /**
         * format describes the incoming strDate, not the output. The result is Date.toString(); if
         * parsing fails, the stack trace is printed and the current date is returned.
         */
        fun getFormattedDate(strDate: String, format: String): String {
            var convertedDate = Date()
            try {
                convertedDate = SimpleDateFormat(format, Locale.ENGLISH).parse(strDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return convertedDate.toString()

        }

    }
    /**
     * This method will calculate age from Date of birth.
     * @param dateOfBirth Date of birth.
     * @return age in years
     */
    fun calculateAge(dateOfBirth: Date?): Int? {
        // A null birth date gives 0.
        if (dateOfBirth != null) {
            var age = 0
            var dobMonth = 0
            var dobDay = 0

            try {
                val dob = GregorianCalendar()
                dob.time = dateOfBirth
                val today = GregorianCalendar()
                // The year difference drops by one when this year's birthday is still ahead, e.g.
                // a birthday on day 10 of a month, checked on day 5 of that month 24 years later,
                // gives 24 - 1 = 23.
                age = today.get(java.util.Calendar.YEAR) - dob.get(java.util.Calendar.YEAR)
                if (today.get(java.util.Calendar.MONTH) < dob.get(java.util.Calendar.MONTH) ||
                    (today.get(java.util.Calendar.MONTH) == dob.get(java.util.Calendar.MONTH) &&
                        today.get(java.util.Calendar.DAY_OF_MONTH) < dob.get(java.util.Calendar.DAY_OF_MONTH))) {
                    age--
                    dobMonth = 11
                    dobDay = today.get(java.util.Calendar.DAY_OF_MONTH) + 31 - (dob
                        .get(java.util.Calendar.DAY_OF_MONTH))
                } else
                    dobDay = today.get(java.util.Calendar.DAY_OF_MONTH) - dob
                        .get(java.util.Calendar.DAY_OF_MONTH)
                println(";;;;;;;; age" + age + "y " + dobMonth + "m")
            } catch (ex1: Exception) {
                println("Patient:calculateAge --> Error while converting dateOfBirth$ex1")
                // If the calendar work throws, the age computed up to that point is returned.
                return age
            }

            val dobString = "" + age + "#" + dobMonth + "#" + dobDay

            return age
        }
        return 0
    }

    /**
     * The ProgressDialog is shown at once, is indeterminate and cannot be cancelled by the user,
     * so the caller must dismiss it.
     */
    fun createDialog(ActivityContext: Context, progressMsg: String?): Dialog? {
        val dialog = ProgressDialog(ActivityContext)
        dialog.setMessage(progressMsg)
        dialog.isIndeterminate = true
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    // Sort locations
    fun sortLocations(locations: List<Doctor>, myLatitude: Double, myLongitude: Double): List<Doctor> {
        // Sort locations by distance
        Collections.sort(locations) { lhs, rhs ->
            val left = FloatArray(3)
            // distanceBetween writes the distance in metres to index 0, and the bearings go to the
            // other two slots.
            Location.distanceBetween(
                myLatitude,
                myLongitude,
                lhs.latitude,
                lhs.longitude,
                left
            )
            val right = FloatArray(3)
            Location.distanceBetween(
                myLatitude,
                myLongitude,
                rhs.latitude,
                rhs.longitude,
                right
            )

            // The comparison is ascending, so the nearest doctor comes first.
            left[0].compareTo(right[0])
        }

        return locations
    }

    fun sortConsultCount(locations: List<Doctor>): ArrayList<Doctor> {
        // Sorted ascending by consultCount, lowest first.
        Collections.sort(locations) { lhs, rhs -> lhs.consultCount.compareTo(rhs.consultCount) }
        // The cast succeeds only when the passed list is an ArrayList at runtime.
        return locations as ArrayList<Doctor>
    }
}
