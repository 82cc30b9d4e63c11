package com.obtelin.patientAppAAR.screenModules.home.view

import androidx.lifecycle.ViewModelProvider
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ContentReply
import com.obtelin.patientAppAAR.screenModules.home.model.remote.QuestionDetail
import com.obtelin.patientAppAAR.screenModules.home.model.remote.ReplyHomeContentRequestModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.PatientServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HealthContentTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        HomeComponentManager.destroyHomeComponent()
        App.appComponent.sharedPreferences().userId = "P1"
        App.appComponent.sharedPreferences().userInstituteId = "INST1"
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aContentQuestionIsAnsweredAndStored() {
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).create().get()
        val viewModel = ViewModelProvider(home, home.viewModelFactory)[HomeViewModel::class.java]
        var feed: List<com.obtelin.patientAppAAR.commons.data.local.HomeContent> = emptyList()
        viewModel.contentListOutCome.observeForever { if (it is Outcome.Success) feed = it.data }
        viewModel.getContentList()
        val question = StandIn.waitFor { feed.firstOrNull { it.contentId == "C2" } }
        assertEquals("Flu shot this year?", question.question!!.question)

        viewModel.replyContentQuestion(ReplyHomeContentRequestModel("", "", "answered",
            listOf(ContentReply("C2", QuestionDetail("Q1", listOf("Yes"))))))
        viewModel.updateContentAnswers("C2", "Yes")

        val reply = StandIn.waitFor { server.contentReplies().firstOrNull() }
        assertEquals("P1", reply["userId"].asString)
        assertEquals("Yes", reply["contentList"].asJsonArray[0].asJsonObject["question"].asJsonObject["answer"].asJsonArray[0].asString)
        val stored = StandIn.waitFor { feed.firstOrNull { it.contentId == "C2" && it.hasAnswered } }
        assertEquals("Yes", stored.answered)
    }
}
