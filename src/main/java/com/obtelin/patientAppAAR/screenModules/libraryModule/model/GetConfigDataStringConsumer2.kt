/*
 * Receives String values as an RxJava Consumer and ignores each one.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import io.reactivex.functions.Consumer

object GetConfigDataStringConsumer2 : Consumer<String>
{
	override fun accept(value : String?)
	{
	}
}
