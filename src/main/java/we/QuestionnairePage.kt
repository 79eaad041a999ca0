/*
 * Draws a scrollable questionnaire in Compose and passes its answers on only once they pass check.
 * Page keeps one AnswerModel state per question, remembered per questionnaire object. Question
 * draws one block per question and writes each edit back into that state as a copy. Submit reads
 * all the states and then either shows the first problem in red or calls onEvent with the full
 * list.
 */
package we

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.synerix.android.questionnaire.model.AnswerModel
import com.synerix.android.questionnaire.model.QuestionType
import com.synerix.android.questionnaire.model.QuestionnaireModel

/** The questionnaire page: its texts, one block a question, the check on submit, and close. */
object QuestionnairePage {

    /**
     * With null questions, only the title row with Close is drawn, and the title is empty.
     */
    @Composable
    fun Page(questions: QuestionnaireModel?, onEvent: (List<AnswerModel>) -> Unit, onClose: () -> Unit) {
        Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(questions?.title ?: "", Modifier.weight(1f), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                TextButton(onClick = onClose) { Text("Close") }
            }
            if (questions != null) {
                questions.titleDesc?.let { Text(it) }
                Text(questions.subTitle, color = Color.Gray)
                // A question with one choice is answered by its text, so that choice is taken from the start.
                val answers = remember(questions) {
                    questions.questions.map { q -> mutableStateOf(AnswerModel(q, q.choices.singleOrNull()?.let { listOf(it.id) } ?: emptyList())) }
                }
                // The shown problem resets when a different questionnaire object arrives, and so
                // do the answers.
                var problem by remember(questions) { mutableStateOf<String?>(null) }
                answers.forEach { Question(it) }
                problem?.let { Text(it, color = Color.Red) }
                // Each tap checks again, so an answer that has been corrected clears the message
                // before onEvent runs.
                Button(onClick = {
                    val list = answers.map { it.value }
                    problem = check(list)
                    if (problem == null) onEvent(list)
                }) { Text("Submit") }
            }
        }
    }

    /** What keeps the answers from being sent, or null when they may go. */
    fun check(answers: List<AnswerModel>): String? = answers.firstNotNullOfOrNull {
        // Questions are checked in order, and within one question the typing check comes before
        // the answer and email checks, so only one message is returned: that of the first failing
        // question.
        when {
            it.hasIncompleteInput() -> "Please type your answer: ${it.question.desc}"
            !it.hasAnswer() -> "Please answer: ${it.question.desc}"
            it.hasInvalidEmail() -> "Please enter a valid email: ${it.question.desc}"
            else -> null
        }
    }

    @Composable
    private fun Question(state: MutableState<AnswerModel>) {
        val answer = state.value
        val question = answer.question
        Text(question.desc, Modifier.padding(top = 12.dp), fontWeight = FontWeight.Bold)
        when (question.type) {
            // A single choice replaces the list with the tapped id; a multi choice toggles that id
            // through AnswerModel.toggleChoice.
            QuestionType.SingleChoice, QuestionType.MultiChoice -> question.choices.forEach { choice ->
                val single = question.type == QuestionType.SingleChoice
                val selected = choice.id in answer.choices
                Row(
                    Modifier.fillMaxWidth().selectable(selected) {
                        state.value = if (single) state.value.copy(choices = listOf(choice.id)) else state.value.toggleChoice(choice.id)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (single) RadioButton(selected, null) else Checkbox(selected, null)
                    Text(choice.desc)
                }
            }
            QuestionType.SingleDropDown -> {
                // Whether the list is open is kept in this block's own remember, not in the
                // answer.
                var open by remember { mutableStateOf(false) }
                // The row shows the picked choice's text, or "Choose" when nothing is picked or
                // the stored id matches no choice.
                val chosen = answer.choices.firstOrNull()?.let { question.findChoiceById(it)?.desc }
                Row(Modifier.fillMaxWidth().clickable { open = !open }.padding(8.dp)) { Text(chosen ?: "Choose"); Text(" ▾") }
                if (open) question.choices.forEach { choice ->
                    Text(choice.desc, Modifier.fillMaxWidth().clickable {
                        // Picking an item stores only its id and closes the list.
                        state.value = state.value.copy(choices = listOf(choice.id))
                        open = false
                    }.padding(start = 24.dp, top = 8.dp, bottom = 8.dp))
                }
            }
            // A SingleRow question draws no choices here, only its title and any text field below.
            QuestionType.SingleRow -> Unit
        }
        // A text field is shown for a one-choice question, for an email question, or once any
        // picked choice is an Other choice; e.g. a multi choice question whose picks include the
        // Other one gets a field.
        if (question.choices.size == 1 || question.isEmailInput || answer.choices.any { question.findChoiceById(it)?.isOther == true }) {
            // Typing copies the text into the answer state; the email keyboard is used only for
            // email questions.
            OutlinedTextField(
                answer.inputText,
                { state.value = state.value.copy(inputText = it) },
                Modifier.fillMaxWidth(),
                label = { Text(question.inputTip ?: "") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = if (question.isEmailInput) KeyboardType.Email else KeyboardType.Text)
            )
        }
    }
}
