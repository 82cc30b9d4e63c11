/*
 * Logs every EmailNotificationDto it receives at verbose level under the tag It.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import android.util.Log

import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto

import io.reactivex.functions.Consumer

object SendEmailNotificationDtoConsumer1 : Consumer<EmailNotificationDto>
{
	override fun accept(dto : EmailNotificationDto?)
	{
		// A null dto or svrResp makes the safe-call chain null, which never equals errorOK, so it
		// goes to the else branch; both branches log the same text.
		if(dto ?. svrResp?.rId == Constants.SvrResp.errorOK)
		{
			Log.v("It", "" + dto)
		}
		else
		{
			Log.v("It", "" + dto)
		}
	}
}
