/*
 * Receives EmailNotificationDto values as an RxJava Consumer; the empty accept discards each one,
 * null included.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model

import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto

import io.reactivex.functions.Consumer

object SendEmailNotificationDtoConsumer2 : Consumer<EmailNotificationDto>
{
	override fun accept(dto : EmailNotificationDto?)
	{
	}
}
