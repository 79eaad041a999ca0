/*
 * Holds one answer to a question and checks it before it is submitted. hasAnswer relies on
 * hasIncompleteInput, which looks up the selected choices in the question to find "other" entries.
 * toggleChoice returns a new copy instead of changing this one, and asSubmitModel keeps only the
 * question id.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
data class AnswerModel(
    val question: QuestionModel,
    val choices: List<QuestionChoiceId>,
    val inputText: String = "",
) {

    val questionId get() = question.id

    fun hasAnswer(): Boolean = when {
        hasIncompleteInput() -> false
        else -> choices.isNotEmpty()
    }

    fun hasIncompleteInput(): Boolean = when {
        // A question with exactly one choice always needs typed text, whatever is selected.
        question.choices.count() == 1 -> inputText.isEmpty()
        choices.any { question.findChoiceById(it)?.isOther == true } -> {
            inputText.isEmpty()
        }
        else -> false
    }

    fun hasInvalidEmail(): Boolean = when {
        !question.isEmailInput -> false
        else -> !isValidEmail(inputText)
    }

    private fun isValidEmail(email: String): Boolean {
        // Any characters, an at sign, then non-whitespace: "a@b" matches, "a@ b" does not.
        val pattern = "^(.+)@(\\S+)$"
        return pattern.toRegex().matches(email)
    }

    fun toggleChoice(changedChoiceId: QuestionChoiceId): AnswerModel {
        val nextChoices = choices.let { oldChoices ->
            when {
                oldChoices.contains(changedChoiceId) -> oldChoices.minus(changedChoiceId)
                else -> oldChoices.plus(changedChoiceId)
            }
        }.distinct()
        return copy(choices = nextChoices)
    }

    fun asSubmitModel(): AnswerSubmitModel {
        return AnswerSubmitModel(
            questionId = question.id,
            choices = choices,
            inputText = inputText,
        )
    }
}
