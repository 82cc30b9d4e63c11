/*
 * Static logging facade. initialise builds an AppLogger whose init block stores itself and the
 * FirebaseAnalytics in companion fields. The companion's v, d and e calls forward to that instance
 * and are silently dropped before initialise. Messages and exceptions go to Crashlytics, tagged
 * with the current thread name. eventLog sends the same key/value pairs to Firebase Analytics and
 * Answers. eventLog and addUserInformation dereference analytics with !!, so they throw if called
 * before initialise.
 */
package com.obtelin.patientAppAAR.commons.utils

import android.os.Bundle
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

class AppLogger(mAnalytics: FirebaseAnalytics) {
    /**
     * Every construction overwrites the shared fields, so the most recently built logger is the
     * one used.
     */
    init {
        instance = this
        analytics = mAnalytics
    }

    companion object {
        private var analytics: FirebaseAnalytics? = null

        private var instance: AppLogger? = null

        // The constructor registers the new logger as the shared instance.
        fun initialise(analytics: FirebaseAnalytics) {
            AppLogger(analytics)
        }

        fun v(msg: String, caller: Any) {
            AppLogger.instance?.verboseLog(msg, caller)
        }

        /**
         * The error message is the caller's simple class name.
         */
        fun e(t: Throwable, caller: Any) {
            AppLogger.instance?.errorLog(
                t,
                caller::class.java.simpleName
            )
        }

        /**
         * Locale.ENGLISH keeps number and date formatting independent of the device locale.
         */
        private fun e(t: Throwable, text: String, vararg args: Any) {
            AppLogger.instance?.errorLog(
                t,
                String.format(Locale.ENGLISH, text, *args)
            )
        }


        fun d(msg: String, caller: Any) {
            AppLogger.instance?.debugLog(msg, caller)
        }

        private fun addUserInformation(key: String, value: String) {

            AppLogger.analytics!!.setUserProperty(key, value)
        }

        fun eventLog(
            event: String,
            keyList: ArrayList<String>?,
            valueList: ArrayList<String>?
        ) {
            val bundle = Bundle()
            val customEvent = CustomEvent(event)

            // Null lists or unequal sizes send the event with no parameters. For example, keys [a,
            // b] with values [x] log an empty bundle.
            if ((keyList != null) && (valueList != null) && (keyList.size == valueList.size)) {
                for (index in 0 until keyList.size) {
                    val key = keyList.get(index)
                    val value = valueList.get(index)

                    bundle.putString(key, value)
                    customEvent.putCustomAttribute(key, value)
                }
            }

            AppLogger.analytics!!.logEvent(event, bundle)
            Answers.getInstance().logCustom(customEvent)
        }
    }

    private fun debugLog(msg: String, caller: Any) {
        caller::class.java.simpleName
    }

    private fun verboseLog(msg: String, caller: Any) {
        val tag = caller::class.java.simpleName

        // Empty messages are not sent to Crashlytics.
        if (msg.isNotEmpty()) {
            Crashlytics.log(Log.VERBOSE, getTag(), "$tag:$msg")
        }
    }

    /**
     * The message is logged first, so it appears in the log ahead of the recorded exception.
     */
    private fun errorLog(t: Throwable, message: String) {
        val tag = getTag()
        Crashlytics.log(Log.VERBOSE, tag, message)


        Crashlytics.logException(t)
    }

    private fun getTag() = Thread.currentThread().name

    /**
     * In this logger, v and d discard their input, e without a throwable logs at error level and
     * e with a throwable forwards to the companion.
     */
    fun getLogger(): CustomLogger {
        return object : CustomLogger {
            override fun v(text: String, vararg args: Any) {

            }


            override fun d(text: String, vararg args: Any) {

            }

            override fun e(text: String, vararg args: Any) {
                Crashlytics.log(Log.ERROR, getTag(), String.format(Locale.ENGLISH, text, *args))
            }

            override fun e(t: Throwable, text: String, vararg args: Any) {
                AppLogger.e(t, text, *args)
            }

            /**
             * Always false.
             */
            val isDebugEnabled: Boolean get() = false


        }
    }
}
