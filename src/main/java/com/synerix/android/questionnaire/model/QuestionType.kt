/*
 * The four kinds of question a questionnaire can contain.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep

@Keep
enum class QuestionType {

    SingleChoice,
    MultiChoice,
    SingleRow,
    SingleDropDown,
}
