package xe

import analytics.EventAgent
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.synerix.android.questionnaire.model.AnswerModel
import com.synerix.android.questionnaire.model.QuestionnaireModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pb.GsonHolder

/** State of QuestionnaireActivity: [questionnaire] the questionnaire (null when none could be read), [isLoading] true while answers are sent. */
class QuestionnaireViewModel(app: Application) : AndroidViewModel(app) {

    val questionnaire: StateFlow<QuestionnaireModel?> = MutableStateFlow(load(app)?.shuffleChoices())

    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading

    /** Sends the answers as one analytics event, then calls [onSent]. */
    fun submit(answers: List<AnswerModel>, onSent: () -> Unit) {
        val model = questionnaire.value ?: return
        loading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                EventAgent.logEvent(EVENT, model.bundleAnswers(answers.map { it.asSubmitModel() }))
            }
            loading.value = false
            onSent()
        }
    }

    private companion object {
        const val EVENT = "questionnaire_submit"

        /** The questionnaire of the app's remote config; none is fetched yet, so the default shipped in assets. */
        fun load(app: Application): QuestionnaireModel? = runCatching {
            app.assets.open("questionnaire.json").reader().use { GsonHolder.gson.value.fromJson(it, QuestionnaireModel::class.java) }
        }.onFailure { EventAgent.logException(it, null) }.getOrNull()
    }
}
