/*
 * Drives QuestionnaireActivity on the default questionnaire through ScreenReader, by clicking
 * texts and typing into fields. Tests check the shown texts and the other-first order, a valid
 * submit (loading is seen, one questionnaire_submit event is logged with encoded answers, and the
 * activity finishes), the validation messages that block sending, and Close.
 */
package com.synerix.android.questionnaire.ui

import androidx.lifecycle.ViewModelProvider
import com.synerix.android.testing.ScreenReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuestionnaireActivityTest {

    private lateinit var activity: QuestionnaireActivity
    private val root get() = activity.window.decorView

    @Before
    fun start() {
        // With the choreographer paused, frames run only as the looper clock advances, which idle
        // does. The choreographer must be paused before setup so the first frames are held too.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(QuestionnaireActivity::class.java).setup().get()
        idle()
    }

    @After
    fun resume() = ScreenReader.flushFrames()

    /**
     * Five 100 ms steps give recomposition and pending work room to settle after each action.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /** Clicks each text; "label=text" types into the field showing label. */
    private fun press(vararg names: String) = names.forEach { n ->
        val done = if ('=' in n) ScreenReader.typeComposeText(root, n.substringBefore('='), n.substringAfter('='))
        else ScreenReader.clickComposeText(root, n)
        // The failing name becomes the assertion message, so a missing text or field is named.
        assertTrue(n, done)
        idle()
    }

    private fun texts() = ScreenReader.texts(root)
    /**
     * The only sign that answers were sent is EventAgent's log line for the questionnaire_submit
     * event.
     */
    private fun sent() = ShadowLog.getLogsForTag("EventAgent").filter { it.msg.startsWith("logEvent[questionnaire_submit]") }

    @Test
    fun showsDefaultQuestionnaireOtherFirstWhereShuffled() {
        val texts = texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Help us improve", "It takes one minute.", "Your answers stay anonymous.",
            "What do you download?", "Every day", "Where did you find us?", "Choose", "name@example.com", "Submit", "Close")))
        // The shuffle keeps Other ahead of Videos in every run.
        assertTrue(texts.indexOf("Other") < texts.indexOf("Videos"))
    }

    @Test
    fun submitSendsChosenAnswersWhileLoadingThenCloses() {
        // Music is pressed twice, so it is toggled off. q_use ends with Videos (c_a) and the other
        // text "abc".
        press("Videos", "Music", "Music", "Other", "Tell us more=abc", "Every day", "Choose", "A friend", "name@example.com=a@b.c")
        val loading = mutableListOf<Boolean>()
        // Gets the same view model the activity uses. The Unconfined collector records each
        // isLoading value as it is set, so the brief true is not missed.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { ViewModelProvider(activity)[xe.QuestionnaireViewModel::class.java].isLoading.collect { loading += it } }
        assertTrue(ScreenReader.clickComposeText(root, "Submit"))
        idle()
        watch.cancel()
        assertTrue(texts().toString() + loading, loading.contains(true))
        // Sending runs off the main thread, so this polls up to 50 times, sleeping 20 ms and
        // idling each time, until the activity finishes.
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(20); idle() } }
        assertTrue(activity.isFinishing)
        val msg = sent().single().msg
        // The email answer is logged as its text with a "mail_" prefix.
        listOf("q_use=c_a,1_abc", "q_often=c_daily", "q_from=c_friend", "q_mail=mail_a@b.c").forEach { assertTrue(msg, msg.contains(it)) }
    }

    @Test
    fun mistakesAreNamedAndNothingIsSent() {
        // The errors come one at a time, in this order: an unanswered question, then Other without
        // text, then an invalid email. Each needs a new Submit.
        press("Submit")
        assertTrue(texts().contains("Please answer: What do you download?"))
        press("Other", "Every day", "Choose", "An ad", "Submit")
        assertTrue(texts().contains("Please type your answer: What do you download?"))
        press("Tell us more=x", "name@example.com=no-at-sign", "Submit")
        assertTrue(texts().contains("Please enter a valid email: Your email for a reply"))
        // None of the failed submits may log an event or close the screen.
        assertEquals(0, sent().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeFinishes() {
        press("Close")
        assertTrue(activity.isFinishing)
    }
}
