package dg

import androidx.lifecycle.ViewModelProvider
import com.synerix.android.questionnaire.model.AnswerModel
import com.synerix.android.questionnaire.ui.QuestionnaireActivity

/** The questionnaire page's submit: the activity's view model sends the answers, then the activity closes. */
class QuestionnaireSubmit(private val activity: QuestionnaireActivity) : (List<AnswerModel>) -> Unit {

    override fun invoke(answers: List<AnswerModel>) {
        ViewModelProvider(activity)[xe.QuestionnaireViewModel::class.java].submit(answers) { activity.finish() }
    }
}
