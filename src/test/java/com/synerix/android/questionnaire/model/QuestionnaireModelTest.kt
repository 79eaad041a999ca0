/*
 * Robolectric tests of the questionnaire model: the answer rules (toggling, required other text,
 * email check), choice shuffling that keeps the flagged other choice first, and how submitted
 * answers are turned into event params and a Bundle.
 */
package com.synerix.android.questionnaire.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionnaireModelTest {

    /**
     * Only the last choice has the third argument true. It is the one the shuffle moves to the
     * front.
     */
    private val choices = listOf(
        QuestionChoiceModel("c_a", "A", false),
        QuestionChoiceModel("c_b", "B", false),
        QuestionChoiceModel("c_c", "C", false),
        QuestionChoiceModel("c_other_1", "Other", true),
    )
    private val multi = QuestionModel("q1", QuestionType.MultiChoice, "Why?", "Tell us", true, null, choices)
    private val email = QuestionModel("q2", QuestionType.SingleRow, "Mail", null, false, "email",
        listOf(QuestionChoiceModel("c_mail", "Mail", false)))
    private val model = QuestionnaireModel("qn", "Title", null, "Sub", listOf(multi, email))

    @Test
    fun answerRules() {
        // Toggling a choice adds it, and toggling it again removes it.
        val empty = AnswerModel(multi, emptyList())
        assertFalse(empty.hasAnswer())
        val picked = empty.toggleChoice("c_a")
        assertEquals(listOf("c_a"), picked.choices)
        assertTrue(picked.hasAnswer())
        assertEquals(emptyList<String>(), picked.toggleChoice("c_a").choices)

        // Picking the flagged choice demands inputText. Until some is typed, the answer is
        // incomplete and does not count as answered.
        val other = picked.toggleChoice("c_other_1")
        assertTrue(other.hasIncompleteInput())
        assertFalse(other.hasAnswer())
        assertFalse(other.copy(inputText = "abc").hasIncompleteInput())

        // A single-choice question is free text: its text is required.
        val mail = AnswerModel(email, listOf("c_mail"))
        assertTrue(mail.hasIncompleteInput())
        // This question carries "email", so its text is checked. Even "a@b" passes, while a
        // question without it never reports an invalid email.
        assertTrue(mail.copy(inputText = "not mail").hasInvalidEmail())
        assertFalse(mail.copy(inputText = "a@b").hasInvalidEmail())
        assertFalse(other.hasInvalidEmail())
    }

    @Test
    fun shuffleKeepsOtherFirstAndAllChoices() {
        val shuffled = multi.shuffleChoices()
        assertEquals("c_other_1", shuffled.choices.first().id)
        assertEquals(choices.toSet(), shuffled.choices.toSet())
        // The single-row question comes back as the same instance, not a copy.
        assertSame(email, email.shuffleChoices())
        assertEquals("c_other_1", model.shuffleChoices().questions[0].choices[0].id)
    }

    @Test
    fun answersBecomeEventParamsAndBundle() {
        val answers = listOf(
            AnswerSubmitModel("q1", listOf("c_a", "c_other_1"), "abc"),
            AnswerSubmitModel("q2", listOf("c_mail"), "a@b.c"),
        )
        // Trace: q1 with c_a, c_other_1 and text "abc" becomes "c_a,1_abc", with the plain id kept
        // and the other choice written as "1_" plus its text. q2 keeps only "c_mail" and drops its
        // text.
        assertEquals(listOf("q1" to "c_a,1_abc", "q2" to "c_mail"), model.createAnswerEventParams(answers))
        val bundle = model.bundleAnswers(answers)
        assertEquals("c_a,1_abc", bundle.getString("q1"))
        assertEquals("c_mail", bundle.getString("q2"))
        // asSubmitModel keeps the question id, the choices and the text.
        assertEquals(AnswerSubmitModel("q1", listOf("c_a"), "x"),
            AnswerModel(multi, listOf("c_a"), "x").asSubmitModel())
    }
}
