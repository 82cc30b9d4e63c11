package com.obtelin.patientAppAAR.commons.data.local

import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDaoTest {

    @Test
    fun userRoundTripsThroughTheAppDatabase() {
        val component = DaggerAppComponent.builder().appModule(AppModule(RuntimeEnvironment.getApplication())).build()
        val userDao = component.appDatabase().userDao()
        val user = User("P1", "+91-9876543210", "PP1", "INST1", "Asha", "Rao", "", "01 Jan 1990", 30,
                "asha@example.com", "Pune", "Female", "", "F1", "Self", 160.0, null)

        Completable.fromAction { userDao.upsertUser(user) }.subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(user, userDao.getUser1("P1").blockingFirst())

        Completable.fromAction { userDao.updateImage("photo.png", "P1") }.subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(user.copy(imageUrl = "photo.png"), userDao.getUserList().blockingFirst().single())
        assertEquals("Asha", Single.fromCallable { userDao.getPatientName("P1") }.subscribeOn(Schedulers.io()).blockingGet())
    }
}
