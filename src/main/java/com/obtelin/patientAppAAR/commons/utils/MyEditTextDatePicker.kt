/*
 * Binds a date picker to an EditText found by id in an Activity. A click opens a DatePickerDialog
 * set to today in the default time zone, and the chosen date is written back as day/month/year.
 */
package com.obtelin.patientAppAAR.commons.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.EditText

import java.util.Calendar
import java.util.TimeZone

class MyEditTextDatePicker(private val _context: Context, editTextViewID: Int) :
    DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * _context must be an Activity, otherwise this cast throws ClassCastException.
     */
    private var _editText: EditText = (_context as Activity).findViewById(editTextViewID)
    private var _year: Int = 0
    private var _month: Int = 0
    private var _day: Int = 0

    init {
        _editText.setOnClickListener(this)
    }

    private fun updateDisplay() {
        // Calendar months are zero-based, hence the +1; the text ends with a trailing space.
        this._editText
            .setText(StringBuilder().append(_day).append("/").append(_month + 1).append("/")
                .append(_year).append(" "))
    }

    override fun onClick(v: View) {
        val c = Calendar.getInstance(TimeZone.getDefault())
        DatePickerDialog(
            _context, this, c.get(Calendar.YEAR), c
                .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun onDateSet(
        view: DatePicker, year: Int, monthOfYear: Int,
        dayOfMonth: Int
    ) {
        _year = year
        _month = monthOfYear
        _day = dayOfMonth
        updateDisplay()
    }
}
