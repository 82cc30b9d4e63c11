/*
 * Receives EprescriptionRequestModel values as an RxJava Consumer; accept does nothing, so each
 * emitted model, null included, is discarded.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.EprescriptionRequestModel

import io.reactivex.functions.Consumer

object GetEprescriptionRequestConsumer : Consumer<EprescriptionRequestModel>
{
	override fun accept(model : EprescriptionRequestModel?)
	{
	}
}
