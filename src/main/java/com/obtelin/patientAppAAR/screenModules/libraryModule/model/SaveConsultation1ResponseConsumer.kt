/*
 * Receives ResponseConsultation values as an RxJava Consumer; the empty accept drops each
 * emission, null included.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseConsultation

import io.reactivex.functions.Consumer

object SaveConsultation1ResponseConsumer : Consumer<ResponseConsultation>
{
	override fun accept(consultation : ResponseConsultation?)
	{
	}
}
