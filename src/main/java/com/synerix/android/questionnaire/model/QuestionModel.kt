/*
 * Describes a question and its choices as read by Gson, with two fields mapped from snake_case
 * JSON names. Answer checks and event building use the choice lookup. shuffleChoices gives a
 * reordered copy only when randomChoice is set.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuestionModel(
    val id: QuestionId,
    val type: QuestionType,
    val desc: String,
    @SerializedName("input_tip")
    val inputTip: String?,
    val randomChoice: Boolean,
    @SerializedName("input_type")
    val inputType: String?,
    val choices: List<QuestionChoiceModel>,
) {

    fun findChoiceById(choiceId: QuestionChoiceId): QuestionChoiceModel? {
        return choices.find { it.id == choiceId }
    }

    val isEmailInput get() = inputType == INPUT_TYPE_EMAIL

    fun shuffleChoices(): QuestionModel {
        return when {
            !randomChoice -> this
            else -> {
                // Only non-other choices are shuffled, and other choices are placed first in their
                // original order. For example, [a, b, other] becomes other followed by a and b in
                // random order.
                val allRandomChoices = choices.filterNot { it.isOther }.toMutableList().apply {
                    shuffle()
                }
                val otherChoices = choices.filter { it.isOther }
                copy(choices = otherChoices + allRandomChoices)
            }
        }
    }

    private companion object {
        const val INPUT_TYPE_EMAIL = "email"
    }
}
