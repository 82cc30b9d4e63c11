/*
 * Orders items by their UserConsultation dateAndTime, newest first, because the arguments are
 * swapped. compareValues ranks null below any value, so entries without a date sort last. Any
 * element that is not a UserConsultation makes the cast throw.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import com.obtelin.patientAppAAR.commons.data.local.UserConsultation

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class UserConsultationDateComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o2 as UserConsultation).dateAndTime, (o1 as UserConsultation).dateAndTime)
    }
}
