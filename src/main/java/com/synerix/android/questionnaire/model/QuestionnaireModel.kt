/*
 * Holds a questionnaire and turns submitted answers into event parameters. bundleAnswers wraps the
 * pairs from createAnswerEventParams in a Bundle. shuffleChoices applies each question's own
 * shuffle to give a reordered copy.
 */
package com.synerix.android.questionnaire.model

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
data class QuestionnaireModel(
    val id: QuestionnaireId,
    val title: String,
    val titleDesc: String?,
    val subTitle: String,
    val questions: List<QuestionModel>,
) {

    fun bundleAnswers(answers: List<AnswerSubmitModel>): Bundle {
        val paramList = createAnswerEventParams(answers)
        // Each pair becomes a Bundle entry keyed by question id, so a repeated question id keeps
        // only its last value.
        return bundleOf(*paramList.toTypedArray())
    }

    fun createAnswerEventParams(answers: List<AnswerSubmitModel>): List<Pair<String, String>> {
        return answers.map { answer ->
            val answerQuestion = questions.find { it.id == answer.questionId }
            // Choice ids are joined with commas, and an answer whose question is not found keeps
            // its raw ids. For example, choices c1 and c_other_x with input hi give "c1,x_hi". The
            // prefix is removed from the whole string, input text included.
            val choiceValue = answer.choices.joinToString(",") { choiceId ->
                val selectedChoice = answerQuestion?.findChoiceById(choiceId)
                when {
                    // "Other" choices carry the typed input, without the "c_other_" prefix
                    selectedChoice?.isOther == true -> {
                        "$choiceId${if (answer.inputText.isNotEmpty()) "_${answer.inputText}" else ""}".replace("c_other_", "")
                    }

                    else -> choiceId
                }
            }
            // Each answer yields exactly one pair.
            listOf(answer.questionId to choiceValue)
        }.flatten()
    }

    fun shuffleChoices(): QuestionnaireModel {
        return copy(questions = questions.map { it.shuffleChoices() })
    }
}
