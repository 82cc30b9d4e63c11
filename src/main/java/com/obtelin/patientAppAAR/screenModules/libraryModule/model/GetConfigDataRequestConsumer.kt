/*
 * Receives ConfigDataRequestModel values as an RxJava Consumer; the accept body is empty, so every
 * emission, null included, is dropped.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel

import io.reactivex.functions.Consumer

object GetConfigDataRequestConsumer : Consumer<ConfigDataRequestModel>
{
	override fun accept(model : ConfigDataRequestModel?)
	{
	}
}
