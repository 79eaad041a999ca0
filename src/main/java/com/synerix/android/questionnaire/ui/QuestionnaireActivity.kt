/*
 * Shows the questionnaire screen and lays a dimmed loading overlay over it while loading is true.
 * The questions and the loading flag are read from one view model as lifecycle-aware state. Events
 * from the page go to a QuestionnaireSubmit built with this activity, and the page's close
 * callback finishes the activity.
 */
package com.synerix.android.questionnaire.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import dg.QuestionnaireSubmit

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Color

import androidx.compose.material3.CircularProgressIndicator

import we.QuestionnairePage

class QuestionnaireActivity : ComponentActivity() {

    /**
     * viewModels ties the view model to this activity, so the same instance survives configuration
     * changes and feeds both flows below.
     */
    private val vm by viewModels<xe.QuestionnaireViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED,
            // so the screen recomposes from the latest value whenever it becomes visible.
            val questions by vm.questionnaire.collectAsStateWithLifecycle()
            val showLoading by vm.isLoading.collectAsStateWithLifecycle()
            // remember keyed on the activity keeps one QuestionnaireSubmit across recompositions.
            val onEvent = remember(this@QuestionnaireActivity) { QuestionnaireSubmit(this@QuestionnaireActivity) }

            QuestionnairePage.Page(
                questions,
                onEvent,
                { finish() },
            )

            // The overlay comes after the page in the same content, so it draws on top of it.
            if (showLoading) {
                // Dimmed full-screen overlay with a centered progress indicator
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f), RectangleShape),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color.White
                    )
                }
            }
        }
    }
}
