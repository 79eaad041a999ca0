/*
 * Plain String aliases for questionnaire, question and choice identifiers, interchangeable with
 * any String.
 */
package com.synerix.android.questionnaire.model

typealias QuestionnaireId = String

typealias QuestionId = String

typealias QuestionChoiceId = String
