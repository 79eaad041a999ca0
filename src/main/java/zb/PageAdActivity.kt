package zb

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A page with a page ad: while started, it collects [pageAdState] (the page ad's config and state), built anew on each start. */
abstract class PageAdActivity : ComponentActivity() {

    abstract fun pageAdState(): StateFlow<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pageAdState().collect { ah.AppLogger.writer.apply { tag("PageAd") }.d { "${javaClass.simpleName}: $it" } }
            }
        }
    }
}
