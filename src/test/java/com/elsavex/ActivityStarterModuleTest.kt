package com.elsavex

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.ObtelinDTO
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** JavaScript's calls on the ActivityStarter module open the patient module. */
@RunWith(RobolectricTestRunner::class)
class ActivityStarterModuleTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val module = ActivityStarterReactPackage()
        .createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()).apply { onHostResume(host) })
        .single() as ActivityStarterModule

    @Test
    fun navigateToExampleOpensObtelinWithTheProfile() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertEquals("ActivityStarter", module.name)

        module.navigateToExample("Female", "INST1", "Asha", "9876543210", "en", "token", "30", "Pune", 18.52, 73.85)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Obtelin::class.java.name, intent.component!!.className)
        val profile = Gson().fromJson(intent.getStringExtra("obtelinDto"), ObtelinDTO::class.java)
        assertEquals(listOf("Asha", "9876543210", "INST1", "Female", "30", "com.elsavex", "Pune"),
            listOf(profile.name, profile.mobileNumber, profile.instituteCode, profile.gender, profile.age,
                profile.basePackageName, profile.address))
        assertNull(intent.getStringExtra("startConsult"))
    }

    @Test
    fun sendMessageOpensObtelinOnTheConsultPath() {
        module.sendMessage("consult")

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Obtelin::class.java.name, intent.component!!.className)
        assertEquals("yes", intent.getStringExtra("startConsult"))
        assertNull(intent.getStringExtra("obtelinDto"))
    }
}
