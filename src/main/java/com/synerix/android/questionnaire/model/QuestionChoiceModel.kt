/*
 * One choice of a question; isOther choices need typed text and are never shuffled.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
data class QuestionChoiceModel(
    val id: QuestionChoiceId,
    val desc: String,
    val isOther: Boolean,
)
