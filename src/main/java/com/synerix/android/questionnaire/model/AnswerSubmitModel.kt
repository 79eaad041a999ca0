/*
 * Answer fields sent on submission, keyed by question id rather than the full question.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
data class AnswerSubmitModel(
    val questionId: QuestionId,
    val choices: List<QuestionChoiceId>,
    val inputText: String = "",
)
