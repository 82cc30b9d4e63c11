/*
 * Logs each Throwable it receives at verbose level under the tag It.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import android.util.Log

import io.reactivex.functions.Consumer

object SendEmailNotificationErrorConsumer : Consumer<Throwable>
{
	override fun accept(error : Throwable?)
	{
		// Concatenating with "" turns a null error into the text null instead of throwing.
		Log.v("It", "" + error)
	}
}
