/*
 * Logging contract: verbose, debug and error messages with format arguments, optionally with a
 * Throwable.
 */
package com.obtelin.patientAppAAR.commons.utils

interface CustomLogger {
    fun v(text: String, vararg args: Any)
    fun d(text: String, vararg args: Any)
    fun e(text: String, vararg args: Any)
    fun e(t: Throwable, text: String, vararg args: Any)
}
