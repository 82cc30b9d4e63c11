/*
 * Receives MasterDataRequestModel values as an RxJava Consumer; the empty accept drops every
 * emission, null included, without side effects.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel

import io.reactivex.functions.Consumer

object GetMasterDataRequestConsumer : Consumer<MasterDataRequestModel>
{
	override fun accept(model : MasterDataRequestModel?)
	{
	}
}
