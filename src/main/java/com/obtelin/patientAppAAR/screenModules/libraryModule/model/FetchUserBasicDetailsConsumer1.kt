/*
 * Receives User values as an RxJava Consumer and discards each one without reading it.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.commons.data.local.User

import io.reactivex.functions.Consumer

object FetchUserBasicDetailsConsumer1 : Consumer<User>
{
	override fun accept(user : User?)
	{
	}
}
